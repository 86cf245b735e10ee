/*
 * Two-method callback: onFailure takes a nullable message, and onDone takes nothing.
 */
package app.db.json

interface StatusCallback {
    fun onFailure(message: String?)
    fun onDone()
}
