/*
 * Pairs the user's available diamonds with the gifts on offer.
 */
package me.peltazo.app.bean.gift

data class GiftList(
        var availableDiamond: String? = null,
        var giftList: List<Gift>? = null)
