/*
 * Lays out one row or column of cards with the card at currentPosition centered, then fills
 * neighbors outward up to a limit, wrapping around both ends in loop mode. onLayoutChildren
 * rebuilds from scratch after resolvePendingPosition applies any pendingPosition. The scroll
 * callbacks go through scrollByOffset, which clamps edge overscroll, recycles children leaving one
 * side and fills the other. firstPosition and lastPosition are shared by the fill and recycle
 * methods and track the outermost laid-out positions. A full rebuild needs invalidated set first,
 * as scrollToPosition and the pager's setters do; pageTransformer then gets each child's offset
 * from center.
 */
package com.fenvaro.tools.card.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.emoji2.text.g_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.k0_2
import androidx.recyclerview.widget.s1_2

import cardpager.CardRecyclerView
import cardpager.PageLayoutState

import cardlistener.OnCardPageChangeListener

import cardtransformer.CardPageTransformer

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CardLayoutManager : RecyclerView.LayoutManager {
    /**
     * Read on every layout and scroll pass; after changing it, invalidated must be set so the next
     * onLayoutChildren rebuilds along the new axis instead of skipping.
     */
    var orientation = 0

    /**
     * Position that is laid out in the center.
     */
    var currentPosition = 0
    /**
     * Position of the outermost child on the start side. Backward fills overwrite it as they add
     * children, and recycleFromStart advances it, wrapping from G() - 1 to 0 in loop mode.
     */
    var firstPosition = 0
    /**
     * Position of the outermost child on the end side. Forward fills overwrite it, and
     * recycleFromEnd steps it back, wrapping from 0 to G() - 1 in loop mode; scrollByOffset
     * compares it with G() - 1 to detect the end.
     */
    var lastPosition = 0

    // Lets the first and last item overscroll by a third of the space
    var scaleEnabled = false

    //是否可以横向滑动
    var horizontalScrollEnabled = false

    //是否可以竖向滑动
    var verticalScrollEnabled = false

    //左右间隔(正数为间隔,负数为重叠,0为正常间隔)
    var itemSpacing = 0
    /**
     * Extra fill margin beyond both edges, used only in horizontal mode. onLayoutChildren sets it
     * to (width + itemSpacing) * offscreenPageLimit, e.g. 600 px cards with limit 2 give 1200.
     */
    var extraOffset = 0
    var offscreenPageLimit // 为了item预加载
            = 0
    /**
     * Each helper is created on first use by orientationHelper and then kept, one per axis.
     */
    var horizontalHelper: k0_2? = null
    var verticalHelper: k0_2? = null
    var pageTransformer: CardPageTransformer? = null
    var cardPageChangeListener: OnCardPageChangeListener? = null
    var recyclerView: CardRecyclerView? = null
    private var layoutState: PageLayoutState? = null
    /**
     * When true, fills wrap past either end, recycling wraps firstPosition and lastPosition,
     * scrollByOffset skips its edge clamps, and H0 takes the shorter way round.
     */
    var loop: Boolean = false
    val pageChangeListener = s1_2(this)
    /**
     * Set by scrollToPosition and consumed by resolvePendingPosition, which resets it to
     * NO_POSITION.
     */
    var pendingPosition = RecyclerView.NO_POSITION

    constructor(orientation: Int, loop: Boolean) {
        this.orientation = orientation
        // Starting at NO_POSITION means the first resolvePendingPosition clamps currentPosition to
        // 0 unless a jump is pending.
        currentPosition = RecyclerView.NO_POSITION
        getLayoutState().invalidated = true
        v0()
        this.loop = loop
        scaleEnabled = true
        if (orientation == RecyclerView.HORIZONTAL) {
            horizontalScrollEnabled = true
            verticalScrollEnabled = false
        } else {
            horizontalScrollEnabled = false
            verticalScrollEnabled = true
        }
    }

    /**
     * Leaves both scroll flags false, so canScrollHorizontally() and canScrollVertically() return false until they are set.
     */
    constructor() {}

    /**
     * Signed gap between helper.e(view) + helper.c(view) / 2 and helper.k() + helper.l() / 2,
     * minus x, truncated toward zero. For example, with e = 700, c = 600, k = 0 and l = 1000 it
     * gives 1000 - 500 = 500 for x = 0, and 400 for x = 100. scrollByOffset passes the pending
     * shift as x.
     */
    fun distanceToCenter(view: View, x: Float): Int {
        val helper = orientationHelper
        val childCenter =
            helper.e(view) + helper.c(view) / 2f
        val containerCenter = helper.k() + helper.l() / 2f
        var distance: Int
        distance = (childCenter - containerCenter - x).toInt()
        return distance
    }

    /**
     * Turns the target into a pixel distance measured from the center view. With no child to
     * measure, it falls back to the jump of scrollToPosition.
     */
    override fun H0(recyclerView: RecyclerView, position: Int) {
        val centerView = findCenterView()
        if (centerView == null) {
            scrollToPosition(position)
            return
        }
        // direction ends as +1 or -1 and distance as the number of positions to move; in loop mode
        // the direct gap and the wrapped gap are compared. E.g. with G() = 10, current 8 and
        // position 1, the direct gap is 7 and the wrapped gap 10 + 1 - 8 = 3, so direction becomes
        // 1 and distance 3.
        var direction = 0
        val current = M(centerView)
        var distance: Int
        distance =
            if (position >= current) {
                if (loop) {
                    distance = position - current
                    val distance2 = G() + current - position
                    if (distance > distance2) {
                        direction = -1
                        distance = distance2
                    } else {
                        direction = 1
                    }
                    distance
                } else {
                    direction = 1
                    position - current
                }
            } else {
                if (loop) {
                    distance = current - position
                    val distance2 = G() + position - current
                    // Using >= here and > in the forward branch sends an exact tie forward either
                    // way, e.g. gaps of 4 and 4 with G() = 8 both give direction 1.
                    if (distance >= distance2) {
                        direction = 1
                        distance = distance2
                    } else {
                        direction = -1
                    }
                    distance
                } else {
                    direction = -1
                    current - position
                }
            }
        val helper = orientationHelper
        val baseSize = helper.c(centerView)
        val currentSize = (baseSize * 0.0f).toInt() + baseSize
        val scrollSize = currentSize * distance
        val anchor =
            if (direction == 1) helper.b(centerView) else helper.e(
                centerView
            )
        // currentSize equals baseSize, since the 0.0f term is 0. offset compares the anchor
        // (helper.b forward, helper.e backward) with (baseSize * direction + helper.l()) / 2. E.g.
        // direction 1, baseSize 600, helper.l() 1000 and anchor 850 give offset -50, so distance 2
        // yields 1200 + 50 = 1250.
        val offset = ((baseSize * direction + helper.l()) / 2f - anchor).toInt()
        val scrollDistance = scrollSize - offset * direction
        // The sign is reapplied here, so a backward move hands a negative amount to
        // recyclerView.l0 on the orientation's axis.
        if (orientation == RecyclerView.HORIZONTAL) {
            recyclerView.l0(scrollDistance * direction, 0, null)
        } else {
            recyclerView.l0(0, scrollDistance * direction, null)
        }
    }

    /**
     * Scans every child for the one whose helper.e + helper.c / 2 is nearest to helper.k() +
     * helper.l() / 2, in integer math. On a tie the lower child index wins because the comparison
     * is strict. Returns null with no children, which makes H0 fall back to scrollToPosition.
     */
    fun findCenterView(): View? {
        val helper = orientationHelper
        val childCount = w()
        if (childCount == 0) {
            return null
        }
        var minDistanceView: View? = null
        var minDistance = Int.MAX_VALUE
        val start = helper.k()
        val center = start + helper.l() / 2
        for (i in 0 until childCount) {
            val childView = v(i)
            val childStart = helper.e(childView!!)
            val childCenter =
                childStart + helper.c(childView) / 2
            val distance = abs(childCenter - center)
            if (distance < minDistance) {
                minDistance = distance
                minDistanceView = childView
            }
        }
        return minDistanceView
    }

    /**
     * Width without the horizontal padding
     */
    val contentWidth: Int
        get() = n - K() - J()

    /**
     * Height without the vertical padding
     */
    val contentHeight: Int
        get() = o - I() - L()

    /**
     * Both the flag and the orientation must agree. The no-argument constructor leaves the flags
     * false, and CardViewPager's orientation setter keeps them in step with the axis.
     */
    override fun canScrollHorizontally(): Boolean {
        return horizontalScrollEnabled && orientation == RecyclerView.HORIZONTAL
    }

    override fun canScrollVertically(): Boolean {
        return verticalScrollEnabled && orientation == RecyclerView.VERTICAL
    }

    /**
     * The scroll axis gets WRAP_CONTENT and the cross axis MATCH_PARENT, so each card sizes itself
     * along the direction of travel.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return if (orientation == RecyclerView.VERTICAL) {
            RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun generateLayoutParams(c: Context, attrs: AttributeSet): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(c, attrs)
    }

    /**
     * The smart cast lets overload resolution pick a MarginLayoutParams constructor of RecyclerView.LayoutParams, if it
     * has one, so the two branches can differ.
     */
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        return if (lp is ViewGroup.MarginLayoutParams) {
            RecyclerView.LayoutParams(
                lp
            )
        } else {
            RecyclerView.LayoutParams(lp)
        }
    }

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
        return lp != null
    }

    /**
     * Jumps to [position] on the next layout pass.
     *
     * @param position
     */
    override fun scrollToPosition(position: Int) {
        // Nothing moves here. onLayoutChildren applies the jump through resolvePendingPosition on the next pass,
        // which invalidated forces.
        pendingPosition = position
        getLayoutState().invalidated = true
        v0()
    }

    /**
     * scrollByOffset returns the negated amount actually consumed, and U receives that. The method
     * returns the consumed amount with dx's sign, e.g. dx 100 clamped to 40 gives U -40 and
     * returns 40.
     */
    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        var dx = dx
        if (orientation == RecyclerView.VERTICAL) {
            return 0
        }
        if (w() == 0 || dx == 0) {
            return 0
        }
        dx = scrollByOffset(dx, recycler)
        U(dx)
        return -dx
    }

    /**
     * Recycles and fills children for a scroll of [dx] and returns the offset to apply.
     */
    fun scrollByOffset(dx: Int, recycler: RecyclerView.Recycler): Int {
        // Starts as the whole request negated; the clamps below only shrink it at an end when loop
        // is off.
        var scrolled = -dx
        val helper = orientationHelper
        val totalSpace = helper.g() - helper.k()
        // The edge clamps measure the end child's midpoint against this halfway point between
        // helper.k() and helper.g().
        val middle = helper.k() + totalSpace / 2

        // 限制过度滑动
        if (dx > 0) {
            val endChild = v(w() - 1)
            // Clamps only when lastPosition is G() - 1 and loop is off. contentEnd is the end
            // child's midpoint past middle, plus helper.l() / 3 when scaleEnabled. E.g. dx 100,
            // midpoint 40 past middle and helper.l() 900 give contentEnd 340, so all 100 scroll;
            // without scaleEnabled only 40 do, and a negative contentEnd allows 0.
            if (endChild != null && lastPosition == G() - 1 && !loop) {
                val endMiddle =
                    helper.e(
                        endChild
                    ) + helper.c(endChild) / 2
                val distanceToMiddle = endMiddle - middle
                val contentEnd =
                    distanceToMiddle + if (scaleEnabled) helper.l() / 3 else 0
                scrolled = -max(0, min(dx, contentEnd))
            }
        } else {
            val startChild = v(0)
            // Mirror for dx below 0; min(0, …) keeps the result from ever turning forward. E.g. dx
            // -100 with contentStart -30 gives scrolled 30, so only -30 is consumed.
            if (firstPosition == 0 && startChild != null && !loop) {
                val startMiddle =
                    helper.e(
                        startChild
                    ) + helper.c(startChild) / 2
                val distanceToMiddle = startMiddle - middle
                val contentStart =
                    distanceToMiddle - if (scaleEnabled) helper.l() / 3 else 0
                scrolled = -min(0, max(dx, contentStart))
            }
        }
        getLayoutState()
        if (G() == 0) {
            return scrolled
        }
        // absDx is the clamped dx with its sign kept, e.g. -30 in the case above; its sign picks
        // which edge is recycled and which is filled.
        val absDx = -scrolled
        if (orientation == RecyclerView.HORIZONTAL) {
            val helper = orientationHelper
            // Horizontal mode widens the window by extraOffset on both sides to keep offscreen
            // cards. Every limit is shifted by absDx because U or V only moves the children after
            // this method returns.
            val overFillStart = helper.k() - extraOffset
            val overFillEnd =
                helper.g() + extraOffset
            if (w() > 0) {
                if (absDx >= 0) {
                    // Forward scrolls recycle at the start first, then append after the last
                    // remaining child.
                    recycleFromStart(overFillStart + absDx, recycler)
                } else {
                    recycleFromEnd(overFillEnd + absDx, recycler)
                }
            }
            if (absDx >= 0) {
                var firstAddPos = firstPosition
                // With no children left, filling restarts from firstPosition at offset -1.
                var firstAddStart = -1
                if (w() != 0) {
                    val last = v(w() - 1)
                    if (last != null) {
                        firstAddPos =
                            M(last) + 1
                        firstAddStart = helper.b(last)
                    }
                }
                fillEndHorizontal(
                    recycler,
                    firstAddPos,
                    firstAddStart,
                    overFillEnd + absDx
                )
            } else {
                var lastAddPos = firstPosition
                var lastAddEnd = -1
                if (w() > 0) {
                    val first = v(0)
                    if (first != null) {
                        lastAddPos =
                            M(first) - 1
                        lastAddEnd = helper.e(first)
                    }
                }
                fillStartVertical(
                    recycler,
                    lastAddPos,
                    lastAddEnd,
                    overFillStart + absDx
                )
            }
        } else {
            val helper = orientationHelper
            // Vertical mode uses helper.k() and helper.g() without the extraOffset margin.
            val overFillStart = helper.k()
            val overFillEnd = helper.g()
            if (w() > 0) {
                if (absDx >= 0) {
                    recycleFromStart(overFillStart + absDx, recycler)
                } else {
                    recycleFromEnd(overFillEnd + absDx, recycler)
                }
            }
            if (absDx >= 0) {
                var firstAddPos = firstPosition
                var firstAddStart = -1
                if (w() != 0) {
                    val last = v(w() - 1)
                    if (last != null) {
                        firstAddPos =
                            M(last) + 1
                        firstAddStart = helper.b(last)
                    }
                }
                fillEndVertical(
                    recycler,
                    firstAddPos,
                    firstAddStart,
                    overFillEnd + absDx
                )
            } else {
                var lastAddPos = firstPosition
                var lastAddEnd = -1
                if (w() > 0) {
                    val first = v(0)
                    if (first != null) {
                        lastAddPos =
                            M(first) - 1
                        lastAddEnd = helper.e(first)
                    }
                }
                fillStartHorizontal(
                    recycler,
                    lastAddPos,
                    lastAddEnd,
                    overFillStart + absDx
                )
            }
        }
        // Each child's ratio is its distance to center after the pending shift, divided by
        // helper.c(child) + itemSpacing. E.g. 300 px with a 600 px child and spacing 0 gives 0.5.
        if (pageTransformer != null) {
            var i = 0
            val count = w()
            while (i < count) {
                val scrolledChild = v(i)
                if (scrolledChild != null) {
                    val distanceToCenter = distanceToCenter(scrolledChild, absDx.toFloat())
                    val ratio =
                        1.0f * distanceToCenter / (orientationHelper.c(scrolledChild) + itemSpacing)
                    pageTransformer!!.transformPage(scrolledChild, ratio)
                }
                i++
            }
        }
        return scrolled
    }

    /**
     * Same flow as scrollHorizontallyBy, with V in place of U.
     */
    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        var dy = dy
        if (orientation == RecyclerView.HORIZONTAL) {
            return 0
        }
        if (w() == 0 || dy == 0) {
            return 0
        }
        dy = scrollByOffset(dy, recycler)
        V(dy)
        return -dy
    }

    /**
     * Recycles children from the end whose start lies beyond [toLeft].
     */
    fun recycleFromEnd(toLeft: Int, recycler: RecyclerView.Recycler) {
        val helper = orientationHelper
        var i = w() - 1
        while (i >= 0) {
            // Walks back from the last child and stops at the first one that stays, so only a
            // contiguous run at the end goes.
            val child = v(i) ?: break
            if (helper.e(child) - itemSpacing > toLeft) {
                r0(child, recycler)
                var pos =
                    lastPosition
                // Each removal steps lastPosition back one; in loop mode 0 wraps to G() - 1, e.g.
                // 4 when G() = 5.
                if (loop) {
                    if (pos == 0) {
                        pos = G()
                    }
                    lastPosition = pos - 1
                } else {
                    lastPosition = --pos
                }
            } else {
                break
            }
            i--
        }
    }

    /**
     * Recycles children from the start whose end lies before [fromLeft].
     */
    fun recycleFromStart(fromLeft: Int, recycler: RecyclerView.Recycler) {
        val helper = orientationHelper

        for (i in 0 until w()) {
            // Reads v(0) on every pass rather than v(i). The range 0 until w() is fixed when the
            // loop starts, so it runs at most the starting child count.
            val child = v(0) ?: break
            if (helper.b(child) + itemSpacing < fromLeft) {
                r0(child, recycler)
                // firstPosition moves forward one per removal; in loop mode G() - 1 goes to -1 and
                // then 0.
                if (loop && firstPosition >= G() - 1) {
                    firstPosition = -1
                }
                firstPosition = firstPosition + 1
            } else {
                break
            }
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // With G() of 0, resolvePendingPosition leaves currentPosition at -1 and drops any pending
        // jump.
        if (G() == 0) {
            resolvePendingPosition()
            p0(recycler)
            return
        }
        if (state.g) {
            return
        }
        // The rebuild is skipped only when state.b() is nonzero, state.f is false and invalidated
        // is false. scrollToPosition and the CardViewPager setters set invalidated to force it.
        if (state.b() != 0 && !state.f && !getLayoutState().invalidated) {
            return
        }
        // currentPosition must be resolved before recycler.d(position) below, or NO_POSITION or an
        // out-of-range value would be passed straight to it.
        resolvePendingPosition()
        q(recycler)
        if (orientation == RecyclerView.HORIZONTAL) {
            val helper = orientationHelper
            val overFillStart = helper.k() - extraOffset
            val overFillEnd =
                helper.g() + extraOffset
            val position = currentPosition
            val contentWidth = contentWidth
            // itemWidth holds contentHeight and is the cross-axis extent used to center t.
            val itemWidth = contentHeight

            // Center the current view
            val view = recycler.d(position)
            b(view, 0, false)
            T(view)
            val width = helper.c(view)
            val height = helper.d(view)
            // E.g. contentWidth 1000, a child 600 wide and J() 20 give l = 220 and r = 820; t is
            // centered the same way with L().
            val l = ((contentWidth - width).toFloat() / 2 + J()).toInt()
            val t = ((itemWidth - height).toFloat() / 2 + L()).toInt()
            val r = l + width
            val b = t + height
            S(
                view,
                l,
                t,
                r,
                b
            )
            // Both ends start at position; the fills below move firstPosition down and
            // lastPosition up as they add children.
            lastPosition = position
            firstPosition = position
            // Do the math
            itemSpacing = (width * 0.0f).toInt()
            // overFillStart and overFillEnd were read above, so this pass fills with the previous
            // extraOffset; the new value applies from the next scroll or pass.
            extraOffset = (width + itemSpacing) * offscreenPageLimit

            fillStartVertical(recycler, position - 1, l, overFillStart)
            fillEndHorizontal(recycler, position + 1, r, overFillEnd)
        } else {
            val helper = orientationHelper
            val overFillStart = helper.k()
            val overFillEnd = helper.g()
            val position = currentPosition
            val contentWidth = contentWidth
            val itemHeight = contentHeight

            // Center the current view
            val view = recycler.d(position)
            b(view, 0, false)
            T(view)
            // In vertical mode helper.d gives the cross-axis width and helper.c the height along
            // the scroll axis.
            val width = helper.d(view)
            val height = helper.c(view)
            val l = ((contentWidth - width).toFloat() / 2 + J()).toInt()
            val t = ((itemHeight - height).toFloat() / 2 + L()).toInt()
            val b = t + height
            S(
                view,
                l,
                t,
                l + width,
                b
            )
            lastPosition = position
            firstPosition = position
            // Do the math
            itemSpacing = (height * 0.0f).toInt()

            fillStartHorizontal(recycler, position - 1, t, overFillStart)
            fillEndVertical(recycler, position + 1, b, overFillEnd)
        }
        if (pageTransformer != null) {
            for (i in 0 until w()) {
                val child = v(i)
                if (child != null) {
                    // x is 0 because the children already sit at their final positions here.
                    val distanceToCenter = distanceToCenter(child, 0.0f)
                    val ratio =
                        1.0f * distanceToCenter / (orientationHelper.c(child) + itemSpacing)
                    pageTransformer!!.transformPage(child, ratio)
                }
            }
        }
        // Cleared last, so later passes skip the rebuild until scrollToPosition or a CardViewPager
        // setter sets it again.
        getLayoutState().invalidated = false
    }

    /**
     * Lays out children downwards from [topOffset] until [end]; wraps to the first item in loop mode.
     */
    fun fillEndVertical(
        recycler: RecyclerView.Recycler, currentPos: Int, topOffset: Int,
        end: Int
    ) {
        val helper = orientationHelper
        val width = contentWidth
        var currentPos = currentPos
        var topOffset = topOffset
        val itemCount = G()

        // Stops once topOffset reaches end. Without loop it also stops after G() - 1; with loop it
        // restarts at 0 and keeps going.
        while (topOffset < end) {
            if (currentPos >= itemCount) {
                if (loop) {
                    currentPos = 0
                } else {
                    break
                }
            }
            val view = recycler.d(currentPos)
            b(view, -1, false)
            T(view)

            val w = helper.d(view)
            val h = helper.c(view)
            // Centered across contentWidth; each child starts itemSpacing below the previous
            // bottom. E.g. topOffset 500, spacing 0 and h 400 give 500..900, and the next child
            // starts at 900.
            val l2 = ((width - w).toFloat() / 2 + J()).toInt()
            val t2 = topOffset + itemSpacing

            topOffset = t2 + h
            val r2 = l2 + w
            S(view, l2, t2, r2, topOffset)
            lastPosition = currentPos
            currentPos++
        }
    }

    /**
     * Lays out children leftwards from [endOffset] until [start]; wraps to the last item in loop mode.
     */
    fun fillStartVertical(
        recycler: RecyclerView.Recycler,
        currentPos: Int,
        endOffset: Int,
        start: Int
    ) {
        val helper = orientationHelper
        // width holds contentHeight and is the cross-axis extent used to center t2.
        val width = contentHeight
        var currentPos = currentPos
        var endOffset = endOffset
        while (endOffset > start) {
            if (currentPos < 0) {
                if (loop) {
                    currentPos = G() - 1
                } else {
                    break
                }
            }
            val view = recycler.d(currentPos)
            b(view, 0, false)
            T(view)

            val contentWidth = helper.d(view)
            val contentHeight = helper.c(view)
            // Spacing is removed before placing, so each child ends itemSpacing before the
            // previous one's start. E.g. endOffset 220, spacing 0 and helper.c(view) 600 give
            // -380..220, and the next ends at -380.
            endOffset -= itemSpacing
            val l2 = endOffset - contentHeight
            val t2 = ((width - contentWidth).toFloat() / 2 + L()).toInt()
            S(
                view,
                l2,
                t2,
                endOffset,
                t2 + contentWidth
            )
            endOffset = l2
            firstPosition = currentPos
            currentPos--
        }
    }

    fun fillEndHorizontal(
        recycler: RecyclerView.Recycler, currentPos: Int, endOffset: Int,
        end: Int
    ) {
        var endOffset = endOffset
        var currentPos = currentPos
        val itemCount = G()
        var view: View?
        val helper = orientationHelper
        val height = contentHeight

        // Horizontally: end
        while (endOffset < end) {
            // Without loop the fill ends after G() - 1; with loop it restarts at 0 until endOffset
            // reaches end.
            if (currentPos >= itemCount) {
                if (loop) {
                    currentPos = 0
                } else {
                    break
                }
            }
            view = recycler.d(currentPos)
            b(view, -1, false)
            T(view)

            val contentWidth = helper.c(view)
            val contentHeight = helper.d(view)
            // Each child starts itemSpacing after endOffset and is centered across contentHeight.
            // E.g. r = 820, spacing 0 and helper.c 600 give 820..1420.
            val l2 = endOffset + itemSpacing
            val t2 = ((height - contentHeight).toFloat() / 2 + L()).toInt()
            val r2 = l2 + contentWidth
            val b2 = t2 + contentHeight
            S(view, l2, t2, r2, b2)
            endOffset = r2
            lastPosition = currentPos
            currentPos++
        }
    }

    /**
     * Lays out children upwards from [endOffset] until [start]; wraps to the last item in loop mode.
     */
    fun fillStartHorizontal(
        recycler: RecyclerView.Recycler,
        currentPos: Int,
        endOffset: Int,
        start: Int
    ) {
        var endOffset = endOffset
        var currentPos = currentPos
        var view: View?
        val helper = orientationHelper
        val width = contentWidth

        while (endOffset > start) {
            if (currentPos < 0) {
                if (loop) {
                    currentPos = G() - 1
                } else {
                    break
                }
            }
            view = recycler.d(currentPos)
            b(view, 0, false)
            T(view)

            val contentWidth = helper.d(view)
            val contentHeight = helper.c(view)
            // Centered across contentWidth; spacing is removed before the child's bottom is set at
            // endOffset. E.g. endOffset 300 and helper.c 400 give -100..300.
            val l2 = ((width - contentWidth).toFloat() / 2 + J()).toInt()
            endOffset -= itemSpacing
            val t2 = endOffset - contentHeight
            val r2 = l2 + contentWidth
            S(view, l2, t2, r2, endOffset)
            endOffset = t2
            firstPosition = currentPos
            currentPos--
        }
    }

    /**
     * Lazily created orientation helper for the current orientation.
     */
    val orientationHelper: g_2
        get() {
            // Any orientation other than VERTICAL gets the horizontal helper.
            return if (orientation == RecyclerView.VERTICAL) {
                if (verticalHelper == null) {
                    verticalHelper =
                        k0_2(
                            this,
                            RecyclerView.VERTICAL
                        )
                }
                verticalHelper!!
            } else {
                if (horizontalHelper == null) {
                    horizontalHelper =
                        k0_2(
                            this,
                            RecyclerView.HORIZONTAL
                        )
                }
                horizontalHelper!!
            }
        }

    fun getLayoutState(): PageLayoutState {
        // Created on first use with PageLayoutState(0), so callers setting invalidated never see a
        // null state.
        if (layoutState == null) {
            layoutState = PageLayoutState(0)
        }
        return layoutState!!
    }

    /**
     * Applies a pending position and clamps the current position to the item range.
     */
    fun resolvePendingPosition() {
        if (pendingPosition != RecyclerView.NO_POSITION) {
            currentPosition = pendingPosition
        }
        // Clamps into 0..G() - 1. E.g. 7 with G() = 5 gives 4, NO_POSITION gives 0, and with G() =
        // 0 the result is -1.
        currentPosition =
            min(max(0, currentPosition), G() - 1)
        // Both ends collapse to the resolved position, ready for onLayoutChildren to fill outward
        // from it.
        firstPosition = currentPosition
        lastPosition = currentPosition
        // Cleared so the jump is applied only once.
        pendingPosition = RecyclerView.NO_POSITION
    }
}
