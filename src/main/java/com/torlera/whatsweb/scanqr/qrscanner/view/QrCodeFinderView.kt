/*
 * Paints a dimming mask around a centred square and outlines that square. The geometry comes from
 * the view's current width and height on each draw, so no size state is kept.
 */
package com.torlera.whatsweb.scanqr.qrscanner.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.torlera.whatsweb.scanqr.qrscanner.R

/** The viewfinder over the camera preview: a square frame in the middle, the rest dimmed. */
class QrCodeFinderView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Alpha 0x99 of 0xFF leaves the preview partly visible under the dim.
     */
    private val maskPaint = Paint().apply { color = Color.parseColor("#99000000") }
    private val framePaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.colorAccent)
        style = Paint.Style.STROKE
        strokeWidth = 4 * resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        // Two thirds of the shorter side, in whole pixels. For example, a 1080 by 1920 view gives
        // side 720, left 180 and top 600.
        val side = minOf(width, height) * 2 / 3
        val left = (width - side) / 2f
        val top = (height - side) / 2f
        val right = left + side
        val bottom = top + side
        // Four bands (above, left, right and below) touch but never overlap, so the dim is even
        // and the square stays clear.
        canvas.drawRect(0f, 0f, width.toFloat(), top, maskPaint)
        canvas.drawRect(0f, top, left, bottom, maskPaint)
        canvas.drawRect(right, top, width.toFloat(), bottom, maskPaint)
        canvas.drawRect(0f, bottom, width.toFloat(), height.toFloat(), maskPaint)
        canvas.drawRect(left, top, right, bottom, framePaint)
    }
}
