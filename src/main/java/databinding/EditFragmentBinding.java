/*
 * Inflates edit_fragment and binds its title, text field and clear icon; the constructor is
 * private, so instances come only from inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import voicechanger.voiceeffects.voicetooner.R;

/** View binding of edit_fragment. */
public final class EditFragmentBinding implements ViewBinding {
    private final View rootView;
    public final TextView title;
    public final AppCompatEditText editText;
    public final ImageView cleanIv;

    private EditFragmentBinding(View rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        editText = rootView.findViewById(R.id.edit_text);
        cleanIv = rootView.findViewById(R.id.clean_iv);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static EditFragmentBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the view unattached, and the root's
        // layout_ attributes are not applied until a host adds it.
        return new EditFragmentBinding(inflater.inflate(R.layout.edit_fragment, null, false));
    }
}
