/*
 * Result of sending an OTP: a Firebase SMS flag, the area code and the phone number.
 */
package me.peltazo.app.bean.login

data class SendOtpResult(var useFirebaseSms: Boolean, var areaCode: String, var phoneNumber: String)
