package app.ui

import app.disposable.Disposable

@Suppress("NOTHING_TO_INLINE")
inline fun List<Disposable>.startAll() = forEach { it.startIfIdle() }

@Suppress("NOTHING_TO_INLINE")
inline fun Disposable.startIfIdle(){
    // Disposed items are skipped, so startAll never starts a disposed one.
    if (!isDisposed)
        start()
}
