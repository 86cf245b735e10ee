/*
 * Result of verifying an OTP, holding an optional custom token.
 */
package me.peltazo.app.bean.login

data class VerifyOtpResult(var customToken: String?)
