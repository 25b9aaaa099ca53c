// Stand-in for CircleProgressView (com.github.jakob-grabner:Circle-Progress-View), which no
// registry here serves: a View that draws its value, out of 100, as a plain arc.
package at.grabner.circleprogress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CircleProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 12f
    }

    var value: Float = 0f
        set(v) {
            field = v
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        val oval = RectF(6f, 6f, width - 6f, height - 6f)
        paint.color = Color.LTGRAY
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = Color.rgb(33, 150, 243)
        canvas.drawArc(oval, -90f, 360f * Math.min(value, 100f) / 100f, false, paint)
    }
}
