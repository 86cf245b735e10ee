/*
 * Holds one mutable selection flag, isSelected, set at construction.
 */
package me.peltazo.app.bean.rating

class RatingBar(var isSelected:Boolean) {

    /**
     * 是否被选中
     */
}
