// Stand-in for Agora RTC's io.agora.rtc.video.ViEAndroidGLES20: the engine's renderer view, a plain SurfaceView here.
package io.agora.rtc.video;

import android.content.Context;
import android.view.SurfaceView;

public class ViEAndroidGLES20 extends SurfaceView {
    public ViEAndroidGLES20(Context context) {
        super(context);
    }
}
