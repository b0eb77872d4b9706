/*
 * Binds the home screen's views by id onto final fields when constructed with the inflated root;
 * the base class tags the root so this binding can be found from that view again. A missing id
 * leaves its field null.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import voicechanger.voiceeffects.voicetooner.R;

public class ActivityMainBinding extends ViewsBinding {
    public final ConstraintLayout rootLayout;
    public final View recordingLayout;
    public final View fileSelectionLayout;
    public final View myWorkLayout;
    public final View myWorkTipCountLayout;
    public final TextView myWorkTipCountView;
    public final FrameLayout adLayout;
    public final View anchorView;

    public ActivityMainBinding(View root) {
        super(root);
        rootLayout = root.findViewById(R.id.root_layout);
        recordingLayout = root.findViewById(R.id.recording_layout);
        fileSelectionLayout = root.findViewById(R.id.file_selection_layout);
        myWorkLayout = root.findViewById(R.id.my_work_layout);
        // The count container and its text view are separate fields, so the text can be updated
        // while its container is shown or hidden on its own.
        myWorkTipCountLayout = root.findViewById(R.id.my_work_tip_count_layout);
        myWorkTipCountView = root.findViewById(R.id.my_work_tip_count_view);
        adLayout = root.findViewById(R.id.ad_layout);
        anchorView = root.findViewById(R.id.anchor_view);
    }
}
