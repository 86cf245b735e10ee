// Stand-in for Agora RTC's io.agora.rtc.gl.RendererCommon: only its GlDrawer type is named by the app.
package io.agora.rtc.gl;

public class RendererCommon {
    /** Draws a frame's textures on the current surface. */
    public interface GlDrawer {
    }
}
