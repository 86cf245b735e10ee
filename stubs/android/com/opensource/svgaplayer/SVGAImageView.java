// Stand-in for SVGAPlayer's SVGAImageView: steps an SVGADrawable's frames at the animation's frame rate and reports
// each frame, each repeat and the end to its callback; the drawable shows a placeholder.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    /** What stays on screen after the last loop. */
    public enum FillMode {
        Backward,
        Forward,
        Clear
    }

    private int loops;
    private SVGACallback callback;
    private FillMode fillMode = FillMode.Forward;
    private boolean animating;
    private int frame;
    private int loopsPlayed;
    private final Runnable tick = this::nextFrame;

    public SVGAImageView(Context context) {
        super(context);
    }

    /**
     * This stub hands attrs only to ImageView and ignores the view's own XML attributes, such as
     * the source file, auto-play and loop count. SVGAPlayer's view reads those attributes, and it
     * can load and start an animation from them.
     */
    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Number of loops to play; 0 plays until stopped. */
    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public FillMode getFillMode() {
        return fillMode;
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        loopsPlayed = 0;
        play(0);
    }

    public void stopAnimation() {
        stopAnimation(true);
    }

    public void stopAnimation(boolean clear) {
        halt();
        SVGADrawable drawable = svgaDrawable();
        if (clear && drawable != null) {
            drawable.clear();
        }
    }

    /** Shows {@code frame}, then plays on from it when {@code andPlay}. */
    public void stepToFrame(int frame, boolean andPlay) {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        halt();
        int target = Math.max(0, Math.min(frame, drawable.getVideoItem().getFrames() - 1));
        if (andPlay) {
            play(target);
        } else {
            show(drawable, target);
        }
    }

    public void stepToPercentage(double percentage, boolean andPlay) {
        SVGADrawable drawable = svgaDrawable();
        if (drawable != null) {
            stepToFrame((int) (drawable.getVideoItem().getFrames() * percentage), andPlay);
        }
    }

    private SVGADrawable svgaDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }

    private void play(int from) {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        halt();
        animating = true;
        show(drawable, from);
        postDelayed(tick, frameMillis(drawable));
    }

    private void halt() {
        removeCallbacks(tick);
        animating = false;
    }

    private void nextFrame() {
        SVGADrawable drawable = svgaDrawable();
        if (!animating || drawable == null) {
            animating = false;
            return;
        }
        int frames = drawable.getVideoItem().getFrames();
        if (frame + 1 < frames) {
            show(drawable, frame + 1);
        } else {
            loopsPlayed++;
            if (loops > 0 && loopsPlayed >= loops) {
                finish(drawable);
                return;
            }
            if (callback != null) {
                callback.onRepeat();
            }
            show(drawable, 0);
        }
        postDelayed(tick, frameMillis(drawable));
    }

    private void finish(SVGADrawable drawable) {
        animating = false;
        if (fillMode == FillMode.Clear) {
            drawable.clear();
        } else if (fillMode == FillMode.Backward) {
            drawable.setCurrentFrame(0);
        }
        if (callback != null) {
            callback.onFinished();
        }
    }

    private void show(SVGADrawable drawable, int frame) {
        this.frame = frame;
        drawable.setCurrentFrame(frame);
        if (callback != null) {
            callback.onStep(frame, (frame + 1.0) / drawable.getVideoItem().getFrames());
        }
    }

    private static long frameMillis(SVGADrawable drawable) {
        return 1000L / drawable.getVideoItem().getFPS();
    }

    @Override
    protected void onDetachedFromWindow() {
        halt();
        super.onDetachedFromWindow();
    }
}
