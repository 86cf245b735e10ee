/*
 * Data-binding model for one privilege row: changing title or desc notifies bindings through the
 * generated BR ids, while changing icon notifies nothing.
 */
package me.peltazo.app.bean.pay

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import me.peltazo.app.BR

class VipPrivilege :BaseObservable(){
     var icon:String?=null
     @get:Bindable
     var title:String?=null
     set(value) {
          // Only a real change notifies, so assigning the same value again triggers no rebind.
          if(value!=field){
               field=value
               notifyPropertyChanged(BR.title)
          }
     }
    @get:Bindable
    var desc:String?=null
        set(value) {
            if(value!=field){
                field=value
                notifyPropertyChanged(BR.desc)
            }
        }

    override fun toString(): String {
        return "VipPrivilege(icon=$icon, title=$title, desc=$desc)"
    }


}
