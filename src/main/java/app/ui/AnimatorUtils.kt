package app.ui

import rx.Subscription

@Suppress("NOTHING_TO_INLINE")
inline fun List<Subscription>.cancelAll() = forEach { it.unsubscribeIfActive() }

/**
 * Unsubscribes a subscription that is still active (screens call it when they close).
 */
@Suppress("NOTHING_TO_INLINE")
inline fun Subscription.unsubscribeIfActive(){
    // Subscriptions already unsubscribed are skipped, so cancelAll never unsubscribes one twice.
    if (!isUnsubscribed)
        unsubscribe()
}

object AnimatorUtils {

    fun unsubscribeIfActive(subscription: Subscription) = subscription.unsubscribeIfActive()
}
