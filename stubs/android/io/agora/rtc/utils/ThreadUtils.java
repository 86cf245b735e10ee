// Stand-in for Agora RTC's io.agora.rtc.utils.ThreadUtils (the check the app calls).
package io.agora.rtc.utils;

import android.os.Looper;

public class ThreadUtils {
    public static void checkIsOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on main thread!");
        }
    }
}
