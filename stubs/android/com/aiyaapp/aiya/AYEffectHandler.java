// Stand-in for the Aiya beauty-effects SDK's AYEffectHandler: applies no effect (without a licence none can run);
// frames pass through unchanged.
package com.aiyaapp.aiya;

import android.content.Context;
import com.aiyaapp.aiya.gpuImage.AYGPUImageConstants;

public class AYEffectHandler {

    public AYEffectHandler(Context context, boolean useCurrentEGLContext) {
    }

    public void setBeautyType(AyBeauty.AY_BEAUTY_TYPE type) {
    }

    public void setIntensityOfSmooth(float intensity) {
    }

    public void setIntensityOfSlimFace(float intensity) {
    }

    public void setIntensityOfBigEye(float intensity) {
    }

    public void setRotateMode(AYGPUImageConstants.AYGPUImageRotationMode mode) {
    }

    public void setEffectPath(String path) {
    }

    public void processWithYUVData(byte[] yuvData, int width, int height) {
    }

    public void destroy() {
    }
}
