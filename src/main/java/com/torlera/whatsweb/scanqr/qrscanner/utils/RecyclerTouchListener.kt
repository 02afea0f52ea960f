/*
 * Turns raw touch events on a RecyclerView into click and long-click callbacks that carry the
 * touched child view and its adapter position. A GestureDetector classifies the event stream.
 * onInterceptTouchEvent feeds it every event and fires onClick when it reports a single tap, while
 * long presses are reported from the detector's own callback.
 */
package com.torlera.whatsweb.scanqr.qrscanner.utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class RecyclerTouchListener(context: Context, recycleView: RecyclerView, private val clicklistener: ClickListener?) : RecyclerView.OnItemTouchListener {
    private val gestureDetector: GestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Report single taps so onInterceptTouchEvent can dispatch clicks
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val view = recycleView.findChildViewUnder(e.x, e.y)
            if (view != null && clicklistener != null) {
                clicklistener.onLongClick(view, recycleView.getChildAdapterPosition(view))
            }
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
            clicklistener.onClick(child, rv.getChildAdapterPosition(child))
        }
        // Returning false never claims the gesture, so the RecyclerView still scrolls and its
        // children still get their touches.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    interface ClickListener {
        fun onClick(view: View?, position: Int)
        fun onLongClick(view: View?, position: Int)
    }

}
