/*
 * Binds the works-list screen's recycler view, bottom ad container and title by id from the given
 * root; a missing id leaves its field null.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvaro.voicechanger.widget.ChenRecyclerView;

import voicechanger.voiceeffects.voicetooner.R;

public class ActivityMyWorkBinding extends ViewsBinding {
    public final ChenRecyclerView recyclerView;
    public final FrameLayout adBottomLayout;
    public final TextView titleText;

    public ActivityMyWorkBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recycler_view);
        adBottomLayout = root.findViewById(R.id.ad_bottom_layout);
        titleText = root.findViewById(R.id.title_text);
    }
}
