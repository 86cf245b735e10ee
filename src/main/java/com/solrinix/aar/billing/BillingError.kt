package com.solrinix.aar.billing

/**
 * The step of a billing request that failed.
 */
enum class BillingError {
    /** The billing service could not be reached. */
    CONNECT_FAILED,

    /** Product details could not be queried. */
    QUERY_FAILED,

    /** The purchase flow failed or was cancelled, or the server did not take the purchase as paid. */
    PURCHASE_FAILED,

    /** A paid purchase could not be consumed or acknowledged. */
    CONSUME_FAILED
}
