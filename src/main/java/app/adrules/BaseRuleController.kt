/*
 * Holds BaseRule entries by integer key and clears each of them on clearAll, leaving them
 * registered.
 */
package app.adrules

import android.util.SparseArray
import app.adrules.rule.BaseRule

abstract class BaseRuleController:RuleHost {
    val rules: SparseArray<BaseRule> = SparseArray()

    override fun clearAll() {
        val size = rules.size()
        for (index in 0 until size) {
            rules.valueAt(index).clear()
        }
    }
}
