package app.async

import app.coroutines.l0_2
import app.coroutines.s1_2

/**
 * Abstract type joining both supertypes; MainDispatcher.mainDispatcher is declared with it.
 */
internal abstract class MainDispatcherBase : s1_2(), l0_2
