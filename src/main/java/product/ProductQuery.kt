package product

/**
 * One product details query: the product ids of one product type ("inapp" or "subs").
 */
data class ProductQuery(val productType: String, val productIds: List<String>)
