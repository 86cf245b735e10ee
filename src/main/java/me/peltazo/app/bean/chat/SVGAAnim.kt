package me.peltazo.app.bean.chat

import com.opensource.svgaplayer.SVGADrawable

/**
 * One full-screen gift animation waiting in the call's queue, with the time it was queued.
 */
data class SVGAAnim(val time: Long, val drawable: SVGADrawable)
