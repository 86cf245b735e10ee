// Stand-in for the Aiya beauty-effects SDK's AYGPUImageConstants (the rotation the app sets).
package com.aiyaapp.aiya.gpuImage;

public class AYGPUImageConstants {
    public enum AYGPUImageRotationMode {
        kAYGPUImageRotateRightFlipHorizontal
    }
}
