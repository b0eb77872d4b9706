/*
 * Forwards scenario calls, chosen by an integer rule key, to ScenarioRule entries in a SparseArray
 * that subclasses fill. For an unknown key, the queries and show return false and preload does
 * nothing.
 */
package app.adrules

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import app.adrules.rule.ScenarioRule
import app.playback.Lifecycle
import app.playback.PreloadCallback

abstract class ScenarioRuleController : ScenarioRuleHost{
    val rules: SparseArray<ScenarioRule> = SparseArray()

    override fun clearAll() {
        val size = rules.size()
        for (index in 0 until size) {
            rules.valueAt(index).clear()
        }
    }

     override fun isEnabled(rule: Int) = rules.get(rule, null)?.isEnabled()?:false

    override fun preload(context: Context, rule: Int,count: Int, callback: PreloadCallback<Unit>?) {
        rules.get(rule, null)?.preload(context,count,callback)
    }

    /**
     * A false result covers both a missing rule and a false returned by the rule itself.
     */
    override fun show(activity: Activity, rule: Int, scenario: String, callback: Lifecycle?): Boolean =
        rules.get(rule, null)?.show(activity, scenario, callback)?:false

    override fun isPending(rule: Int): Boolean = rules.get(rule, null)?.isPending()?:false
}
