/*
 * Observable language settings row whose value is bindable; type says which language setting it
 * is.
 */
package me.peltazo.app.bean.settings

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import me.peltazo.app.BR

class LanguageItem : BaseObservable() {
    var title: String? = null
    var type: LanguageType? = null

    @get:Bindable
    var value: String? = null
        set(value) {
            // Skips notifying when the value is unchanged, which avoids needless rebinding.
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.value)
            }
        }
}
