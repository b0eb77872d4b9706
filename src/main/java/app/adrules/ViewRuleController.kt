/*
 * Sends view calls, chosen by an integer rule key, to ViewRule entries in a SparseArray. bindView
 * and showScenario do nothing when no rule is stored for the key.
 */
package app.adrules

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import app.adrules.rule.ViewRule
import app.playback.Player

abstract class ViewRuleController :ViewRuleHost{
    val rules: SparseArray<ViewRule> = SparseArray()


    override fun clearAll() {
        val size = rules.size()
        for (index in 0 until size) {
            rules.valueAt(index).clear()
        }
    }

    override fun bindView(rule: Int, viewGroup: ViewGroup) {
        rules.get(rule, null)?.bindView(viewGroup)
    }

    /**
     * Position, size and padding go to the rule unchanged, and the controller checks none of them.
     */
    override fun showScenario(context: Context, rule: Int, position: Int,viewGroup: ViewGroup,scenario: String,width: Int,height: Int,padding: Int,listener: Player?) {
        rules.get(rule, null)?.showScenario(context,position,viewGroup,scenario,width,height,padding,listener)
    }
}
