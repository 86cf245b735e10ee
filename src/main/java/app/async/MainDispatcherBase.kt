package app.async

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Abstract type joining both supertypes; MainDispatcher.mainDispatcher is declared with it.
 */
internal abstract class MainDispatcherBase : MainCoroutineDispatcher(), Delay
