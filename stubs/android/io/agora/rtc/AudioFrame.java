// Stand-in for Agora RTC's io.agora.rtc.AudioFrame: one block of PCM samples as the app reads it.
package io.agora.rtc;

import java.nio.ByteBuffer;

public class AudioFrame {
    public ByteBuffer samples;
    public int numOfSamples;
    public int bytesPerSample;
    public int channels;
    public int samplesPerSec;
}
