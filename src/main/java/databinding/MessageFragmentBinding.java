/*
 * Inflates message_fragment with no parent and keeps its title and message text views; getRoot
 * hands back the unattached view for a host to add.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import voicechanger.voiceeffects.voicetooner.R;

/** View binding of message_fragment. */
public final class MessageFragmentBinding implements ViewBinding {
    private final View rootView;
    public final TextView title;
    public final TextView message;

    /**
     * Private, so inflate is the only way to build one.
     */
    private MessageFragmentBinding(View rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        message = rootView.findViewById(R.id.message);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static MessageFragmentBinding inflate(LayoutInflater inflater) {
        return new MessageFragmentBinding(inflater.inflate(R.layout.message_fragment, null, false));
    }
}
