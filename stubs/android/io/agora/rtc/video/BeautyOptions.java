// Stand-in for Agora RTC's io.agora.rtc.video.BeautyOptions (the field the app sets).
package io.agora.rtc.video;

public class BeautyOptions {
    public float smoothnessLevel;
}
