package me.peltazo.app;

import android.os.SystemClock;
import java.util.concurrent.locks.LockSupport;
import kotlinx.coroutines.AbstractTimeSource;
import kotlinx.coroutines.AbstractTimeSourceKt;

/**
 * Coroutine delays off the main thread (the app's countdowns run on Dispatchers.IO) follow the main looper's clock
 * while installed, so a test's idleFor lets the configured seconds pass without waiting them. Removed, it goes on at
 * the real pace from where it got to, since the coroutine scheduler's clock must not go back. A test removes it in
 * its @After, so a failed test leaves the real pace to the next.
 */
final class LooperTime extends AbstractTimeSource {

    private static final LooperTime TIME = new LooperTime();

    /** The looper's uptime when following began, or -1 while the clock goes at the real pace. */
    private volatile long followFrom = -1;
    private volatile long followBase;
    /** How far ahead of the real clock following left the coroutine clock (it never goes back). */
    private volatile long lead;

    static void install() {
        TIME.followBase = TIME.nanoTime();
        TIME.followFrom = SystemClock.uptimeMillis();
        AbstractTimeSourceKt.setTimeSource(TIME);
        wakeDelayThreads();
    }

    static void remove() {
        if (TIME.followFrom < 0) return;
        TIME.lead = Math.max(0, TIME.nanoTime() - System.nanoTime());
        TIME.followFrom = -1;
        wakeDelayThreads();
    }

    /**
     * The thread that runs the delays may be asleep until its next task by the clock it had (an earlier test's
     * 60-second countdown, say); a new delay wakes it only when it comes first. Woken, it reads the clock anew.
     */
    private static void wakeDelayThreads() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("kotlinx.coroutines.DefaultExecutor")) LockSupport.unpark(thread);
        }
    }

    @Override
    public long nanoTime() {
        long from = followFrom;
        return from < 0 ? System.nanoTime() + lead : followBase + (SystemClock.uptimeMillis() - from) * 1_000_000L;
    }

    /** Parks a little at a time, to see the looper's clock move. */
    @Override
    public void parkNanos(Object blocker, long nanos) {
        LockSupport.parkNanos(blocker, followFrom < 0 ? nanos : Math.min(nanos, 5_000_000L));
    }

    @Override
    public void unpark(Thread thread) {
        LockSupport.unpark(thread);
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public Runnable wrapTask(Runnable block) {
        return block;
    }

    @Override public void trackTask() { }
    @Override public void unTrackTask() { }
    @Override public void registerTimeLoopThread() { }
    @Override public void unregisterTimeLoopThread() { }
}
