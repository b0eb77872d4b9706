/*
 * Binder-style callback through which the client receives named events with extras, or a failure
 * message.
 */
package app.ads2;

import android.os.Bundle;
import android.os.IInterface;

public interface ClientCallback extends IInterface {
    void onEvent(String name, String value, Bundle extras);

    void onFailure(String message);
}
