/*
 * Forwards activity-level calls, chosen by an integer rule key, to ActivityRule entries in a
 * SparseArray that subclasses fill. A query returns false and an action does nothing when no rule
 * is stored under the key.
 */
package app.adrules

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import app.adrules.rule.ActivityRule
import app.playback.LoadCallback
import app.playback.MessageListener

abstract class ActivityRuleController: ActivityRuleHost {
    /**
     * A key maps to at most one rule, so putting the same key again replaces the earlier rule.
     */
    val rules: SparseArray<ActivityRule> = SparseArray()

    override fun clearAll() {
        // clear() runs on every stored rule, but the entries stay in the array.
        val size = rules.size()
        for (index in 0 until size) {
            rules.valueAt(index).clear()
        }
    }

    override fun isEnabled(rule: Int) = rules.get(rule, null)?.isEnabled()?:false

    override fun isShown(rule: Int): Boolean = rules.get(rule, null)?.isShown()?:false

    override fun isLoaded(context: Context, rule: Int): Boolean =rules.get(rule, null)?.isLoaded(context)?:false

    override fun isReady(rule: Int): Boolean = rules.get(rule, null)?.isReady()?:false

    override fun show(activity: Activity, rule: Int, group: ViewGroup?, listener: MessageListener?) {
        rules.get(rule, null)?.show(activity, group, listener)
    }

    override fun load(context: Context, rule: Int, slot: Int, callback: LoadCallback?) {
        rules.get(rule, null)?.load(context, slot, callback)
    }
}
