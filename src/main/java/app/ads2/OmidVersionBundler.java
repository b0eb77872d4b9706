/*
 * Adds the stored version string to a Bundle under the key omid_v; contribute expects its argument
 * to be a Bundle.
 */
package app.ads2;

import android.os.Bundle;

public final class OmidVersionBundler implements BundleContributor {
    public final String version;

    public OmidVersionBundler(String version) {
        this.version = version;
    }

    @Override
    public final void contribute(Object obj) {
        BundleHelper.putString((Bundle) obj, "omid_v", this.version);
    }
}
