package app.billing

import com.android.billingclient.api.m_2
import com.solrinix.aar.billing.BillingError

/**
 * Receives purchase updates, billing errors with code and message, and consumed tokens.
 */
interface BillingCallback {
    fun onPurchasesUpdated(purchases: List<m_2>)
    fun onBillingError(error: BillingError, result: Int, message: String)
    fun onConsumed(purchaseToken: String)
}
