/*
 * Fills the permission dialog binding from an already inflated root view and tracks one dirty
 * flag; it has no variables, so a rebind only clears that flag.
 */
package ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;

public class PermissionDialogBindingImpl extends PermissionDialogBinding {

    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root, so
     * mapBindings is asked for 5 slots for the four ids.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(voicechanger.voiceeffects.voicetooner.R.id.title_tv, 1);
        sViewsWithIds.put(voicechanger.voiceeffects.voicetooner.R.id.cover_iv, 2);
        sViewsWithIds.put(voicechanger.voiceeffects.voicetooner.R.id.permission_tv, 3);
        sViewsWithIds.put(voicechanger.voiceeffects.voicetooner.R.id.describe_tv, 4);
    }

    /**
     * Starts as -1, with all bits set, so the binding counts as pending until the first
     * executeBindings sets it to 0.
     */
    public long mDirtyFlags = -1L;

    public final LinearLayoutCompat rootLayout;

    public PermissionDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    public PermissionDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes cover, describe, permission, title in that order, so the slots are
        // read as 2, 4, 3, 1 to match the map above.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[2], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[1]);
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        // Clearing the root layout's tag comes before setRootTag stores this binding on the root
        // view.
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
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
