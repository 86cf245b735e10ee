/*
 * Announces that a user changed language; type matches ChannelMessage.UPDATE_LANGUAGE, while the
 * language code and name stay null until set separately.
 */
package me.peltazo.app.bean.im.channel

import me.peltazo.app.bean.user.IMUser

class UpdateNativeLanguageMessage(
    var user: IMUser
) {
    var type: String = "updateLanguage"
    var translateLangCode: String? = null
    var translatedLanguageName: String? = null

    override fun toString(): String {
        return "UpdateNativeLanguageMessage(type='$type', user=$user, translateLangCode=$translateLangCode, translatedLanguageName=$translatedLanguageName)"
    }
}
