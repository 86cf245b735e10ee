package http

/**
 * Default [Chain.Context2].
 */
internal class DefaultContext : Chain.Context2
