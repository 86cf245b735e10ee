/*
 * Pairs a channel name with a content string; the companion constants are the type values that the
 * other channel message classes here default to.
 */
package me.peltazo.app.bean.im.channel

data class ChannelMessage (var channelName:String,var content:String){
    companion object{
        const val TEXT="text"
        const val GIFT="gift"
        const val OPEN_TRANSLATION="openTranslation"
        const val CLOSE_TRANSLATION="closeTranslation"
        const val UPDATE_LANGUAGE="updateLanguage"
    }
}
