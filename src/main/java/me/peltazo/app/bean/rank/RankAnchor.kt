/*
 * Ranking entry for an anchor, made of a BaseUser plus a score string and a bindable following
 * flag.
 */
package me.peltazo.app.bean.rank

import androidx.databinding.Bindable
import me.peltazo.app.BR
import me.peltazo.app.bean.user.BaseUser

class RankAnchor : BaseUser() {
    var rankScore: String? = null


    // for dataBinding
    @get:Bindable
    var following = false
        set(value) {
            // Skips the notification when the value is unchanged, so setting it again does not
            // refresh bound views.
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.following)
            }
        }

    override fun toString(): String {
        return "RankAnchor(rankScore=$rankScore, following=$following);${super.toString()}"
    }
}
