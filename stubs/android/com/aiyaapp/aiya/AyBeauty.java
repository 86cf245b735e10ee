// Stand-in for the Aiya beauty-effects SDK's AyBeauty (the beauty type the app picks).
package com.aiyaapp.aiya;

public class AyBeauty {
    public enum AY_BEAUTY_TYPE {
        AY_BEAUTY_TYPE_3
    }
}
