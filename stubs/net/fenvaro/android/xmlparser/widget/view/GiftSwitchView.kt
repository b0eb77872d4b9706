// Stand-in for the promotion SDK's animated gift icon.
package net.fenvaro.android.xmlparser.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class GiftSwitchView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    fun release() {}
}
