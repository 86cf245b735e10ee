// Stand-in for Agora RTC's io.agora.rtc.Constants (the members the app calls).
package io.agora.rtc;

public class Constants {
    /** Error code of a call on an engine that was never created or is destroyed. */
    public static final int ERR_NOT_INITIALIZED = 7;

    public enum LogLevel {
        LOG_LEVEL_NONE(0x0000),
        LOG_LEVEL_INFO(0x0001);

        private final int value;

        LogLevel(int value) {
            this.value = value;
        }

        public static int getValue(LogLevel level) {
            return level.value;
        }
    }
}
