/*
 * Declares per-key view operations: binding a ViewGroup, and showing a scenario at a position with
 * a given size and padding.
 */
package app.adrules

import android.content.Context
import android.view.ViewGroup
import app.playback.Player

interface ViewRuleHost: RuleHost {
    fun bindView(rule: Int, viewGroup: ViewGroup)

    fun showScenario(context: Context, rule: Int, position: Int, viewGroup: ViewGroup, scenario: String, width: Int, height: Int, padding: Int, listener: Player?)
}
