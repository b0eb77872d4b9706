/*
 * Exposes the four views of the permission dialog layout as final fields and offers static inflate
 * helpers that create the layout through the data binding library and cast the result to this
 * type.
 */
package ui.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class PermissionDialogBinding extends ViewDataBinding {

    public final AppCompatImageView coverIv;

    public final AppCompatTextView describeTv;

    public final AppCompatTextView permissionTv;

    public final AppCompatTextView titleTv;

    public PermissionDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView coverIv, AppCompatTextView describeTv, AppCompatTextView permissionTv, AppCompatTextView titleTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverIv = coverIv;
        this.describeTv = describeTv;
        this.permissionTv = permissionTv;
        this.titleTv = titleTv;
    }

    public static PermissionDialogBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PermissionDialogBinding inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
        // The null parent and false attach flag mean the returned root is not added to any view
        // group; the caller must attach it, for example as a dialog's content view.
        return ((PermissionDialogBinding) ViewDataBinding.inflateInternal(inflater, voicechanger.voiceeffects.voicetooner.R.layout.dialog_permission, null, false, bindingComponent));
    }
}
