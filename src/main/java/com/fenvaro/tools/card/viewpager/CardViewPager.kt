/*
 * Wraps a CardRecyclerView in a FrameLayout and drives it with a CardLayoutManager built from the
 * loop, orientation and mode attributes. Several setters forward their value to the manager, set
 * invalidated and call v0(), so the next onLayoutChildren rebuilds around the manager's position
 * instead of skipping. Navigation checks the target against itemCount, wraps it in loop mode and
 * hands it to recyclerView.n0 or j0. Adapter settings are copied into the adapter only at the
 * moment it is assigned.
 */
package com.fenvaro.tools.card.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

import cardpager.CardRecyclerView
import cardpager.CardStyleable

import cardadapter.CardAdapter

import cardlistener.OnCardPageChangeListener
import cardlistener.OnCardPageScrollStateChangeListener

import cardtransformer.CardPageTransformer

/**
 * Pager built on a RecyclerView that lays out cards horizontally or vertically,
 * optionally in a loop.
 */
class CardViewPager(context: Context, attrs: AttributeSet?) :
    FrameLayout(
        context, attrs,
        0
    ) {
    private val layoutManager: CardLayoutManager?
    private val recyclerView: CardRecyclerView?
    var orientation = 0
        set(value) {
            // As with loop, init assigns this before layoutManager exists, and the manager gets it
            // through its constructor. Later changes reach the manager and its scroll axis.
            field = value
            if (layoutManager != null) {
                layoutManager.orientation = value
                layoutManager.horizontalScrollEnabled = value == RecyclerView.HORIZONTAL
                layoutManager.verticalScrollEnabled = value == RecyclerView.VERTICAL
                // Setting invalidated lets the next onLayoutChildren rebuild along the new axis
                // instead of skipping.
                layoutManager.getLayoutState().invalidated = true
                layoutManager.v0()
            }
        }

    @Suppress("unused")
    var sideOffsetPercent: Float = 0f
    /**
     * Copied into the adapter only when adapter is assigned.
     */
    var itemRate: Float = 1.0f

    /**
     * 循环或者单行
     *
     * @param loop 循环模式 or 单行模式
     */
    var loop: Boolean = false
        set(value) {
            field = value
            if (layoutManager != null) {
                layoutManager.loop = value
                // With no jump pending, pendingPosition is NO_POSITION, so the rebuild resolves it
                // to 0 and shows the first item again.
                layoutManager.currentPosition = layoutManager!!.pendingPosition
                layoutManager!!.getLayoutState().invalidated = true
                layoutManager!!.v0()
            }
        }

    var offscreenPageLimit = 0
        set(value) {
            field = value
            // A negative value reaches the manager as 0 while this property keeps the raw value.
            // The manager uses it only when computing extraOffset on a horizontal pass.
            layoutManager?.offscreenPageLimit = if (value >= 0) value else 0
        }

    init {
        // Attribute defaults: loop false, orientation 0 (RecyclerView.HORIZONTAL), and mode 1.
        val a = context.obtainStyledAttributes(attrs, CardStyleable.cardViewPager)
        sideOffsetPercent = 0f
        loop = a.getBoolean(0, false)
        orientation = a.getInt(2, 0)
        val mode = a.getInt(1, 1)
        // The TypedArray is recycled once all three values are read and must not be used
        // afterwards.
        a.recycle()

        val cardRecyclerView = CardRecyclerView(context)
        cardRecyclerView.setMode(mode)
        cardRecyclerView.setHasFixedSize(true)
        cardRecyclerView.setNestedScrollingEnabled(false)
        cardRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER)
        cardRecyclerView.setItemMarginPercent((0f))
        recyclerView = cardRecyclerView
        addView(cardRecyclerView)
        val manager = CardLayoutManager(orientation, loop)

        // offscreenPageLimit still holds its initial 0 here; assigning it later reaches the manager
        // through its setter.
        manager.offscreenPageLimit = if (offscreenPageLimit >= 0) offscreenPageLimit else 0
        val pageTransformer: CardPageTransformer = CardPageTransformer()
        manager.pageTransformer = pageTransformer
        // As in the loop setter, the first pass starts at position 0 unless a jump is pending.
        manager.currentPosition = manager.pendingPosition
        manager.getLayoutState().invalidated = true
        manager.v0()
        manager.recyclerView = recyclerView
        cardRecyclerView.setLayoutManager(manager)
        val pageChangeListener = manager.pageChangeListener
        val listeners = cardRecyclerView.P0
        listeners?.remove(pageChangeListener)
        cardRecyclerView.j(pageChangeListener)
        layoutManager = manager
    }

    var adapter: CardAdapter? = null
        set(adapter) {
            // orientation, sideOffsetPercent and itemRate are pushed into the adapter before it
            // reaches recyclerView; later changes to these pager properties are not forwarded to
            // it.
            field = adapter
            @Suppress("SENSELESS_COMPARISON")
            if (adapter != null) {
                adapter.orientation = orientation
            }
            @Suppress("SENSELESS_COMPARISON")
            if (adapter != null) {
                adapter.sideOffsetPercent = sideOffsetPercent
            }
            @Suppress("SENSELESS_COMPARISON")
            if (adapter != null) {
                adapter.itemRate = itemRate
            }
            recyclerView?.setAdapter(adapter)
        }

    val itemCount: Int
        get() = if (layoutManager != null) layoutManager!!.G() else 0

    var currentItem: Int
        get() = if (layoutManager != null) layoutManager!!.pendingPosition else 0
        set(item) {
            moveToItem(item, true)
        }

    /**
     * Moves to [item]; in loop mode the index wraps around the item count.
     */
    fun moveToItem(item: Int, smoothScroll: Boolean) {
        var item: Int = item
        val count = itemCount
        // Does nothing when count is 0 or less, or when item equals currentItem.
        if (count <= 0 || item == currentItem) {
            return
        }
        if (loop) {
            // Loop wrapping: with count 5, -2 becomes 3 and 7 becomes 2. Below -count the result
            // stays negative (-7 gives -2), and the range check below rejects it.
            if (item < 0) {
                item = (item + count) % count
            }
            if (item >= count) {
                item %= count
            }
        }
        if (item < 0 || item >= count) {
            return
        }
        if (smoothScroll) {
            recyclerView?.n0(item)
        } else {
            recyclerView?.j0(item)
        }
    }

    /**
     * null before layoutManager is set or when the manager has no children.
     */
    val centerView: View?
        get() = if (layoutManager != null) layoutManager!!.findCenterView() else null

    fun setCardPageTransformer(
        pageTransformer: CardPageTransformer
    ) {
        if (layoutManager != null) {
            layoutManager.pageTransformer = pageTransformer
            // Resetting to pendingPosition and invalidating force a full pass in onLayoutChildren, which applies
            // the new transformer to every child.
            layoutManager.currentPosition = layoutManager.pendingPosition
            layoutManager.getLayoutState().invalidated = true
            layoutManager.v0()
        }
    }

    fun setCardPageChangeListener(listener: OnCardPageChangeListener?) {
        if (layoutManager != null) {
            layoutManager.cardPageChangeListener = listener
        }
    }

    fun setCardPageScrollStateChangeListener(listener: OnCardPageScrollStateChangeListener?) {
    }
}
