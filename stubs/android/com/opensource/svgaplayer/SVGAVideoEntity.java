// Stand-in for SVGAPlayer's SVGAVideoEntity: a decoded animation, known here only by its frame rate and frame count.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final int fps;
    private final int frames;

    public SVGAVideoEntity(int fps, int frames) {
        this.fps = Math.max(1, fps);
        this.frames = Math.max(1, frames);
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }
}
