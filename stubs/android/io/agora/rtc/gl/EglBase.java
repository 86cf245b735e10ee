// Stand-in for Agora RTC's io.agora.rtc.gl.EglBase: only its Context type is named by the app.
package io.agora.rtc.gl;

public abstract class EglBase {
    /** An EGL context a renderer shares. */
    public interface Context {
    }
}
