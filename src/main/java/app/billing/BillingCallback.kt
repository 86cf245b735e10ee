package app.billing

import com.android.billingclient.api.ProductDetails
import com.solrinix.aar.billing.BillingError

/**
 * Receives the product details a query found, billing errors with code and message, and the product id of each
 * purchase the server took as paid and the store consumed.
 */
interface BillingCallback {
    fun onPurchasesUpdated(purchases: List<ProductDetails>?)
    fun onBillingError(error: BillingError, result: Int, message: String?)
    fun onConsumed(productId: String)
}
