/*
 * A card dialog whose title, permission text, description and icon come from a Builder. build
 * gives the Builder to a new dialog, and bindViews copies its values into the inflated views.
 * Several methods are aliases of setOnPositiveClick, which wraps the callback as the base class's
 * confirm listener.
 */
package permission

import androidx.annotation.DrawableRes
import app.dialog.BaseCardDialogFragment
import ui.databinding.PermissionDialogBinding

/**
 * Explains a permission the app needs: title, icon, the permission and why; its button is the
 * positive action (usually "open the app's settings").
 */
class PermissionDialog : BaseCardDialogFragment<PermissionDialogBinding>() {
    /**
     * Lazy, so inflation waits until the binding is first read, when layoutInflater is available.
     */
    override val binding by lazy {
        PermissionDialogBinding.inflate(layoutInflater)
    }

    /**
     * Holds empty texts and no icon until build replaces it.
     */
    private var builder = Builder()

    override fun bindViews() {
        super.bindViews()
        binding.titleTv.text = builder.titleText
        binding.permissionTv.text = builder.contentText
        binding.describeTv.text = builder.descriptionText
        // An icon of 0 means none was set, so the layout's own image is kept.
        if (builder.iconRes != 0) binding.coverIv.setImageResource(builder.iconRes)
    }

    fun setOnPositiveClick(onPositive: (PermissionDialog) -> Unit): PermissionDialog {
        setOnConfirmClickListener { onPositive(this) }
        return this
    }

    /**
     * Despite its name, this only sets the positive click on this instance and returns it; it
     * creates nothing.
     */
    fun newInstance(onPositive: (PermissionDialog) -> Unit) = setOnPositiveClick(onPositive)

    fun setOnConfirmListener(onConfirm: (PermissionDialog) -> Unit) = setOnPositiveClick(onConfirm)

    fun dismissDialog() = dismiss()

    class Builder {
        internal var titleText = ""
        internal var contentText = ""
        internal var descriptionText = ""
        internal var iconRes = 0

        fun setTitle(title: String) = apply { titleText = title }

        fun setContent(content: String) = apply { contentText = content }

        fun setDescription(description: String) = apply { descriptionText = description }

        fun setIcon(@DrawableRes icon: Int) = apply { iconRes = icon }

        fun setIconRes(@DrawableRes icon: Int) = setIcon(icon)

        fun build() = PermissionDialog().also { it.builder = this }
    }
}
