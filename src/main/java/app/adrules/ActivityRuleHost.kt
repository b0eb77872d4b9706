/*
 * Declares activity-level rule operations, each addressed by an integer rule key, for checking a
 * rule's state and for loading and showing it.
 */
package app.adrules

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.playback.LoadCallback
import app.playback.MessageListener

interface ActivityRuleHost: RuleHost {
    fun isEnabled(rule: Int): Boolean

    fun isShown(rule: Int): Boolean

    fun isLoaded(context: Context, rule: Int): Boolean

    fun isReady(rule: Int): Boolean

    fun show(activity: Activity, rule: Int, group: ViewGroup?, listener: MessageListener?)

    fun load(context: Context, rule: Int, slot: Int, callback: LoadCallback?)
}
