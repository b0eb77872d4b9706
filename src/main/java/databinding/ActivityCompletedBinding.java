/*
 * Holds the completed-work screen's views, each looked up once by id from the root passed to the
 * constructor and kept in a final field. The lookups are not checked, so a field is null when the
 * layout has no view with that id.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import voicechanger.voiceeffects.voicetooner.R;

public class ActivityCompletedBinding extends ViewsBinding {
    public final FrameLayout adBottomLayout;
    public final ImageView coverImage;
    public final TextView nameText;
    public final TextView durationText;
    public final TextView dateText;
    public final ImageView playImage;
    public final View mediaContainerLayout;
    public final View renameLayout;
    public final View shareLayout;

    public ActivityCompletedBinding(View root) {
        super(root);
        adBottomLayout = root.findViewById(R.id.ad_bottom_layout);
        coverImage = root.findViewById(R.id.cover_image);
        nameText = root.findViewById(R.id.name_text);
        durationText = root.findViewById(R.id.duration_text);
        dateText = root.findViewById(R.id.date_text);
        playImage = root.findViewById(R.id.play_image);
        // The last three fields drop the completed_ prefix their ids carry, so search the layout
        // by the id, not by the field name.
        mediaContainerLayout = root.findViewById(R.id.completed_media_container_layout);
        renameLayout = root.findViewById(R.id.completed_rename_layout);
        shareLayout = root.findViewById(R.id.completed_share_layout);
    }
}
