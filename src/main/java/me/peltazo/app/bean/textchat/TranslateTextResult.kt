/*
 * Open holder of a message id with its translation, translation language name and translation
 * language.
 */
package me.peltazo.app.bean.textchat

open class TranslateTextResult (
   var messageId:String,var translation:String,  var translationLangName:String,  var translationLang:String
)
