package app.async

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Abstract type joining both supertypes, as kotlinx's HandlerDispatcher does;
 * MainDispatcher.mainDispatcher is a HandlerDispatcher.
 */
internal abstract class MainDispatcherBase : MainCoroutineDispatcher(), Delay
