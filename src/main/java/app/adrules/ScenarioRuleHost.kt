/*
 * Declares per-key scenario operations: checking whether a rule is enabled or pending, preloading
 * with a count, and showing one named scenario.
 */
package app.adrules

import android.app.Activity
import android.content.Context
import app.playback.Lifecycle
import app.playback.PreloadCallback

interface ScenarioRuleHost: RuleHost{
    fun isEnabled(rule: Int): Boolean

    fun preload(context: Context, rule: Int, count: Int, callback: PreloadCallback<Unit>?)

    fun show(activity: Activity, rule: Int, scenario: String, callback: Lifecycle?): Boolean

    fun isPending(rule: Int): Boolean
}
