/*
 * LinearLayoutManager built from an orientation and reverse flag, whose overridden e() always
 * returns false.
 */
package com.fenvaro.tools.video.editor.timeline.seekbar

import androidx.recyclerview.widget.LinearLayoutManager

class TimeLineThumbLayoutManager(orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(orientation, reverseLayout) {
    override fun e(): Boolean {
        return false
    }
}
