/*
 * Subscription SKU built on CoinSku that adds price, discount and duration fields, plus helpers
 * that choose a background name and build a save label.
 */
package me.peltazo.app.bean.pay

import me.peltazo.app.R
import app.util.AppContextHolder
import java.util.Locale

class VipSku:CoinSku() {
      var id:String?=null
      var offRatio=0
      var originalPrice:String?=null
      var currentPrice:String?=null
      var tag:String?=null
      var durationMonth:String?=null
      get() {
         // A null or empty duration reads as "0", so callers never get null.
         if(field.isNullOrEmpty()){
            return "0"
         }
        return field
      }
     /**
      * Checks run in order: selected wins, then index 0, then the item just before selectedIndex.
      * For example, an unselected item at index 2 with selectedIndex 3 gives "bg_vip_sku_end".
      */
     fun getBg(selectedIndex:Int):String{
         if(isSelected){
             return "bg_vip_sku_selected"
         }
         if(index==0){
             return "bg_vip_sku_start"
         }
         if(index==selectedIndex-1){
             return "bg_vip_sku_end"
         }
         return "bg_vip_sku_other"
     }
    /**
     * Locale.ENGLISH keeps offRatio's digits in ASCII whatever the device locale is.
     */
    fun getSaveText():String{
          return String.format(Locale.ENGLISH,AppContextHolder.getString(R.string.vip_sku_save), offRatio)
    }

    override fun toString(): String {
        return "VipSku(id=$id, offRatio=$offRatio, originalPrice=$originalPrice, currentPrice=$currentPrice, tag=$tag)"
    }

}
