package bk.appz.yakk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Draws the (Rect, Paint) pairs queued in [rects] over the camera preview; an empty Rect stands
 * for the whole view. What was queued since the last draw replaces what was drawn before.
 */
class RectOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    @JvmField
    val rects: Queue<Pair<*, *>> = ConcurrentLinkedQueue()

    private var drawn: List<Pair<*, *>> = emptyList()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With nothing new queued, the last batch is drawn again, so a redraw for another reason
        // keeps the overlay.
        if (rects.isNotEmpty()) {
            // poll returns null once the queue is empty, which ends the sequence.
            drawn = generateSequence { rects.poll() }.toList()
        }
        for (pair in drawn) {
            // Each queued pair must be (Rect, Paint), or these casts throw in onDraw.
            val rect = pair.first as Rect
            // isEmpty also holds when left >= right or top >= bottom, so such a rect outlines the
            // whole view too.
            canvas.drawRect(if (rect.isEmpty) Rect(0, 0, width, height) else rect, pair.second as Paint)
        }
    }
}
