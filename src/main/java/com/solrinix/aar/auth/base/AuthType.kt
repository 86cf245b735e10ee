package com.solrinix.aar.auth.base

/**
 * The ways a user signs in: a Google or Facebook account, a phone credential checked by Firebase,
 * or a custom token the server gave after its own OTP check.
 */
enum class AuthType {
    GOOGLE,
    FACEBOOK,
    CREDENTIAL,
    CUSTOM_TOKEN
}
