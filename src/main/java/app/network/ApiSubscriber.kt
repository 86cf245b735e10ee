package app.network

/**
 * The upload engine's name for the API subscriber.
 */
typealias ApiSubscriber<T> = ProgressSubscriber<T>
