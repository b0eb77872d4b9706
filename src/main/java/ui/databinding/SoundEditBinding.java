/*
 * Declares the binding for the sound edit screen: seventeen views reachable as final fields plus a
 * mutable view-model reference, with the concrete subclass supplying the views and setting the
 * model.
 */
package ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.voicechanger.ui.activity.sounchedit.SoundEditViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

public abstract class SoundEditBinding extends ViewDataBinding {

    public final FrameLayout adBottomLayout;

    /**
     * Filled by the subclass from slot 0 of the mapped views, which holds the layout's root.
     */
    public final ConstraintLayout rootLayout;

    public final AppCompatTextView currentDurationTv;

    public final AppCompatImageView formatIv;

    /**
     * formatLayout and formatLayout2 are two different views of different types, a card and a
     * relative layout; the constructor's parameter types keep them from being swapped.
     */
    public final MaterialCardView formatLayout;

    public final RelativeLayout formatLayout2;

    public final AppCompatTextView formatTv;

    public final LinearLayoutCompat linearLayout;

    public final RelativeLayout loadingLayout;

    public final AppCompatSeekBar seekBar;

    public final RecyclerView soundListView;

    public final AppCompatImageView switchPlayIv;

    public final FrameLayout switchPlayLayout;

    public final MaterialToolbar toolbar;

    public final AppCompatTextView totalDurationTv;

    public final MaterialCardView volumeLayout;

    public final AppCompatTextView volumeTv;

    /**
     * Not final and not set in the constructor, so it stays null until the subclass's setViewModel
     * runs; code reading it must allow for null.
     */
    public SoundEditViewModel viewModel;

    /**
     * The parameter order differs from the order of the view slots, so the subclass must pick each
     * slot by index rather than pass the array in sequence.
     */
    public SoundEditBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout adBottomLayout, ConstraintLayout rootLayout, AppCompatTextView currentDurationTv, AppCompatImageView formatIv, MaterialCardView formatLayout, RelativeLayout formatLayout2, AppCompatTextView formatTv, LinearLayoutCompat linearLayout, RelativeLayout loadingLayout, AppCompatSeekBar seekBar, RecyclerView soundListView, AppCompatImageView switchPlayIv, FrameLayout switchPlayLayout, MaterialToolbar toolbar, AppCompatTextView totalDurationTv, MaterialCardView volumeLayout, AppCompatTextView volumeTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adBottomLayout = adBottomLayout;
        this.rootLayout = rootLayout;
        this.currentDurationTv = currentDurationTv;
        this.formatIv = formatIv;
        this.formatLayout = formatLayout;
        this.formatLayout2 = formatLayout2;
        this.formatTv = formatTv;
        this.linearLayout = linearLayout;
        this.loadingLayout = loadingLayout;
        this.seekBar = seekBar;
        this.soundListView = soundListView;
        this.switchPlayIv = switchPlayIv;
        this.switchPlayLayout = switchPlayLayout;
        this.toolbar = toolbar;
        this.totalDurationTv = totalDurationTv;
        this.volumeLayout = volumeLayout;
        this.volumeTv = volumeTv;
    }
}
