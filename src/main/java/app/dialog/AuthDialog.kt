package app.dialog

import android.app.Activity
import app.ui.dialog.LoadingDialog

/**
 * The loading dialog a sign-in helper shows while the provider's credential is being signed in.
 */
class AuthDialog(activity: Activity) : LoadingDialog(activity)
