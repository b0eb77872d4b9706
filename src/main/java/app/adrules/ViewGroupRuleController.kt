/*
 * Keeps ViewGroupRule entries by integer key, clears all of them on clearAll, and passes a
 * ViewGroup to the rule for a key on attach, ignoring unknown keys.
 */
package app.adrules

import android.util.SparseArray
import android.view.ViewGroup
import app.adrules.rule.ViewGroupRule

abstract class ViewGroupRuleController(): ViewGroupRuleHost {
    val rules: SparseArray<ViewGroupRule> = SparseArray()

    override fun clearAll() {
        val size = rules.size()
        for (index in 0 until size) {
            rules.valueAt(index).clear()
        }
    }

    override fun attach(rule: Int, viewGroup: ViewGroup) {
        rules.get(rule, null)?.attach(viewGroup)
    }
}
