/*
 * Binds the sound edit screen: the constructor maps the inflated tree into a 17-slot array, casts
 * each slot into the matching view field, and then marks everything dirty. Variable id 1 carries
 * the view model. executeBindings only clears the dirty flag, so no view is updated from the model
 * here. hasPendingBindings, invalidateAll and executeBindings share mDirtyFlags under the instance
 * lock.
 */
package ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.voicechanger.ui.activity.sounchedit.SoundEditViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

public class SoundEditBindingImpl extends SoundEditBinding {

    /**
     * Slots 1 to 16 come from this map, one per view id; slot 0 is the root, which is why 17 is
     * passed to mapBindings below.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(voicechanger.voiceeffects.voicetooner.R.id.toolbar, 1);
        sViewsWithIds.put(voicechanger.voiceeffects.voicetooner.R.id.linearLayoutCompat, 2);
        sViewsWithIds.put(voicechanger.voiceeffects.voicetooner.R.id.seek_bar, 3);
        sViewsWithIds.put(voicechanger.voiceeffects.voicetooner.R.id.current_duration_tv, 4);
        sViewsWithIds.put(voicechanger.voiceeffects.voicetooner.R.id.total_duration_tv, 5);
        sViewsWithIds.put(voicechanger.voiceeffects.voicetooner.R.id.volume_layout, 6);
        sViewsWithIds.put(voicechanger.voiceeffects.voicetooner.R.id.volume_tv, 7);
        sViewsWithIds.put(voicechanger.voiceeffects.voicetooner.R.id.format_layout, 8);
        sViewsWithIds.put(voicechanger.voiceeffects.voicetooner.R.id.format_layout2, 9);
        sViewsWithIds.put(voicechanger.voiceeffects.voicetooner.R.id.format_tv, 10);
        sViewsWithIds.put(voicechanger.voiceeffects.voicetooner.R.id.format_iv, 11);
        sViewsWithIds.put(voicechanger.voiceeffects.voicetooner.R.id.switch_play_layout, 12);
        sViewsWithIds.put(voicechanger.voiceeffects.voicetooner.R.id.switch_play_iv, 13);
        sViewsWithIds.put(voicechanger.voiceeffects.voicetooner.R.id.sound_list_view, 14);
        sViewsWithIds.put(voicechanger.voiceeffects.voicetooner.R.id.loading_layout, 15);
        sViewsWithIds.put(voicechanger.voiceeffects.voicetooner.R.id.ad_bottom_layout, 16);
    }

    /**
     * Any nonzero value means pending, since hasPendingBindings only tests against 0; the initial
     * -1 keeps the binding pending until the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    public SoundEditBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }

    public SoundEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument reads the slot given above for its view. For example, the toolbar id maps
        // to 1, so bindings[1] becomes toolbar. ad_bottom_layout maps to 16, and that slot is read
        // first because adBottomLayout is the superclass's first view parameter.
        super(bindingComponent, root, 0, (FrameLayout) bindings[16], (ConstraintLayout) bindings[0], (AppCompatTextView) bindings[4], (AppCompatImageView) bindings[11], (MaterialCardView) bindings[8], (RelativeLayout) bindings[9], (AppCompatTextView) bindings[10], (LinearLayoutCompat) bindings[2], (RelativeLayout) bindings[15], (AppCompatSeekBar) bindings[3], (RecyclerView) bindings[14], (AppCompatImageView) bindings[13], (FrameLayout) bindings[12], (MaterialToolbar) bindings[1], (AppCompatTextView) bindings[5], (MaterialCardView) bindings[6], (AppCompatTextView) bindings[7]);
        // rootLayout was assigned by the superclass constructor from bindings[0], so its tag is
        // cleared only after super returns.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Marks the bindings dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            // invalidateAll is also called from the constructor, so a new binding always asks for
            // a rebind.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 1 is handled; any other id returns false, and a non-null value of a type other
        // than SoundEditViewModel throws ClassCastException at the cast.
        if (1 == variableId) {
            setViewModel(((SoundEditViewModel) variable));
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(SoundEditViewModel viewModel) {
        // Only stores the reference; it does not touch mDirtyFlags or request a rebind.
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
