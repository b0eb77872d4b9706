/*
 * Adds one operation that attaches a ViewGroup to the rule under a key.
 */
package app.adrules

import android.view.ViewGroup

interface ViewGroupRuleHost: RuleHost {
    fun attach(rule: Int, viewGroup: ViewGroup)
}
