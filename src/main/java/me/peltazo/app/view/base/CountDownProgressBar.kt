/*
 * Draws a circular countdown ring: a full track circle, plus an arc starting at twelve o'clock
 * whose sweep follows progress out of 100. start runs a linear ValueAnimator from 0 to 100 over
 * the given duration. Each tick stores the value through setProgress, which invalidates the view,
 * and onDraw repaints the ring. The listener is called when the value reaches 100. Colours and
 * stroke width come from styled attributes read once in init, and the paint is built there after
 * them.
 */
package me.peltazo.app.view.base

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import app.ui.DpUtils
import math.MathUtil
import me.peltazo.app.R

class CountDownProgressBar
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    android.view.View(context, attrs, defStyleAttr) {
    val viewCache = mutableMapOf<Int, View>()
    private val paint: Paint
    private val maxProgress = 100
    private var progress = 0
    private var progressColor = 0
    private var trackColor = 0
    private var gradientStartColor = 0
    private var gradientEndColor = 0
    private var strokeWidth = 0
    private var animator: ValueAnimator? = null
    private var listener: OnFinishListener? = null
    private var reverse = false

    // The radius arrives already reduced by half the stroke width, so the outer edge of the stroke
    // stays inside the square view.
    private fun drawProgress(canvas: Canvas, center: Int, radius: Int) {
        paint.color = trackColor
        paint.style = Paint.Style.STROKE
        // Clears a gradient left from the previous arc, which would otherwise also paint the
        // track.
        paint.shader = null
        canvas.drawCircle(center.toFloat(), center.toFloat(), radius.toFloat(), paint)
        val radiusF = radius.toFloat()
        val oval = RectF(
            center - radiusF,
            center - radiusF,
            center + radiusF,
            center + radiusF
        )
        paint.strokeCap = Paint.Cap.ROUND
        // A gradient start colour of 0 (what an unset attribute leaves) selects the solid progress
        // colour; otherwise a diagonal gradient across the arc's bounding box is used.
        if (gradientStartColor == 0) paint.color = progressColor else paint.shader =
            LinearGradient(
                0f,
                0f,
                oval.right,
                oval.bottom,
                intArrayOf(gradientStartColor, gradientEndColor),
                null,
                Shader.TileMode.MIRROR
            )
        // Sweep in degrees is progress * 360 / 100 from -90 (the top), negated in reverse. For
        // example, progress 25 sweeps 90 degrees clockwise, or 90 counter-clockwise when reverse
        // is set.
        canvas.drawArc(oval, -90f,
            progress * 360f / maxProgress * 1f * (if (reverse) -1 else 1), false, paint)
    }

    fun cancelAnimation() {
        if (animator != null) animator!!.cancel()
        animator = null
    }

    // Each call replaces the previous animation and listener. A running animator is cancelled
    // before the new one is built.
    fun start(duration: Long, reverse: Boolean, listener: OnFinishListener?) {
        this.listener = listener
        this.reverse = reverse
        cancelAnimation()
        // Colours are swapped on every reverse start, so two reverse starts in a row bring back
        // the original colours.
        if (reverse) {
            val temp = trackColor
            trackColor = progressColor
            progressColor = temp
        }
        animator = ValueAnimator.ofInt(0, maxProgress)
        animator?.addUpdateListener { animation ->
            // 计时完成检查
            setProgress(animation.animatedValue as Int)
            // ofInt(0, 100) with a linear interpolator reaches 100 only on its final frame, so a
            // completed run calls onFinish once; a cancelled run never calls it.
            if (maxProgress == progress) if (listener != null) this.listener!!.onFinish()
        }
        animator?.interpolator = LinearInterpolator()
        animator?.setDuration(duration)
        animator?.start()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }


    override fun onDraw(canvas: Canvas) {
        // Only the width is used, because onMeasure always makes the view square.
        val mid = width / 2
        drawProgress(canvas, mid, mid - strokeWidth / 2)
    }

    // The side is the smaller of the requested width and height, each capped by the screen size.
    // For example, specs of 800 by 600 on a 1080 by 1920 screen give 600 by 600. The spec mode is
    // ignored, so an UNSPECIFIED spec with size 0 measures to 0.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels
        val reqWidth = MeasureSpec.getSize(widthMeasureSpec)
        val reqHeight = MeasureSpec.getSize(heightMeasureSpec)
        val wid = MathUtil.min(width, reqWidth)
        val hei = MathUtil.min(height, reqHeight)
        val s = MathUtil.min(wid, hei)
        setMeasuredDimension(s, s)
    }

    interface OnFinishListener {
        fun onFinish()
    }

    init {
        val ta = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CountDownProgressBar,
            defStyleAttr,
            0
        )
        // Only attributes that are actually set are visited, so an absent attribute leaves its
        // field at 0 instead of the default passed to getColor or getDimensionPixelSize.
        for (i in 0 until ta.indexCount) {
            // attribute indices within R.styleable.CountDownProgressBar
            when (val index = ta.getIndex(i)) {
                0 -> strokeWidth =
                    ta.getDimensionPixelSize(index, DpUtils.dpToPxInt(6f))
                1 -> trackColor =
                    ta.getColor(index, Color.LTGRAY)
                2 -> gradientStartColor =
                    ta.getColor(index, Color.LTGRAY)
                3 -> gradientEndColor =
                    ta.getColor(index, Color.BLUE)
                4 -> progressColor =
                    ta.getColor(index, Color.BLUE)
            }
        }
        ta.recycle()
        // Created after the attribute loop so that the stroke width it copies is the styled value.
        paint = Paint().apply {
            isAntiAlias = true
            isDither = true
            strokeWidth = this@CountDownProgressBar.strokeWidth.toFloat()
        }
    }

}
