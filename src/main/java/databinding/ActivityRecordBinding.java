/*
 * Binds the recording screen's views by id in one pass over the root passed to the constructor:
 * the time and pause labels, the pause, reset and switch controls, the animation image, the
 * spectrum view and the bottom ad container. A missing id leaves its field null.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaro.voicechanger.widget.SoundSpectrumView;

import voicechanger.voiceeffects.voicetooner.R;

public class ActivityRecordBinding extends ViewsBinding {
    public final FrameLayout adBottomLayout;
    public final TextView recordingTimeTv;
    public final TextView recordingPauseTv;
    public final ImageView recordingPauseIv;
    public final View recordingPauseLayout;
    public final View recordingResetLayout;
    public final ImageView recordingSwitchIv;
    public final View fileSelectionLayout;
    public final ImageView recordingAnimView;
    public final SoundSpectrumView waveformView;

    public ActivityRecordBinding(View root) {
        super(root);
        adBottomLayout = root.findViewById(R.id.ad_bottom_layout);
        recordingTimeTv = root.findViewById(R.id.recording_time_tv);
        recordingPauseTv = root.findViewById(R.id.recording_pause_tv);
        recordingPauseIv = root.findViewById(R.id.recording_pause_iv);
        recordingPauseLayout = root.findViewById(R.id.recording_pause_layout);
        recordingResetLayout = root.findViewById(R.id.recording_reset_layout);
        recordingSwitchIv = root.findViewById(R.id.recording_switch_iv);
        fileSelectionLayout = root.findViewById(R.id.file_selection_layout);
        recordingAnimView = root.findViewById(R.id.recording_anim_view);
        // The generic findViewById result is cast on assignment, so a view of another type under
        // this id fails here with a ClassCastException.
        waveformView = root.findViewById(R.id.waveform_view);
    }
}
