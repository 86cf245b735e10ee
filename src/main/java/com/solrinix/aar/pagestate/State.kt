package com.solrinix.aar.pagestate

/**
 * The page states a StateViewGroup can show, one view per state.
 */
enum class State {
    LOADING,
    EMPTY,
    NETWORK_ERROR,
    OTHER_ERROR
}
