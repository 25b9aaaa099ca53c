/*
 * Rescales the children after every layout pass and every horizontal scroll, so the child nearest
 * the centre is drawn largest. Only scaleX and scaleY change, not positions or measured sizes, so
 * scrolling and snapping work as in a plain LinearLayoutManager.
 */
package com.valtavo.proxy.secure.unblock.sites.vpn_helpers

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager that scales each child by its distance from the RecyclerView's centre:
 * full size in the middle, down to 1 - shrinkAmount at shrinkDistance of half the width and beyond.
 */
class CenterZoomLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    private val shrinkAmount = 0.15f
    private val shrinkDistance = 0.9f

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        scaleChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        scaleChildren()
        return scrolled
    }

    /**
     * Example: width 1000 gives midpoint 500 and zoomDistance 450; a child centred at 725 is 225
     * away, so scale is 1 - 0.15 * 225 / 450 = 0.925, and one centred at 1000 is clamped to 450,
     * so scale is 0.85.
     */
    private fun scaleChildren() {
        val midpoint = width / 2f
        val zoomDistance = shrinkDistance * midpoint
        // Before the first measure width is 0, which would make the division below by zero, so
        // scaling waits for a later pass.
        if (zoomDistance <= 0f) return
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childMidpoint = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            val distance = Math.min(zoomDistance, Math.abs(midpoint - childMidpoint))
            val scale = 1f - shrinkAmount * distance / zoomDistance
            child.scaleX = scale
            child.scaleY = scale
        }
    }
}
