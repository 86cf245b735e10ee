/*
 * Receives a push payload as a JSON string in the "data" extra, parses it into an FCMPushMessage
 * and hands it to PushIntentRouter, then finishes at once without showing content of its own. The
 * raw string is kept in pushData so that onSaveInstanceState can store it under the same "data"
 * key for recreation.
 */
package me.peltazo.app.ui.activity.fcm

import android.os.Bundle
import app.ui.JsonUtils
import app.util.PushIntentRouter
import me.peltazo.app.bean.push.FCMPushMessage
import me.peltazo.app.ui.activity.base.BaseActivity
import helper.ActivityHelper

class FCMNavigatorActivity : BaseActivity() {

    private var pushData: String? = null

    override fun getLogTag(): String = "FCMNavigatorActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.setup(this)
        ActivityHelper.attach(this)

        pushData = intent.getStringExtra("data")
        // Fall back to the payload saved before the activity was recreated
        if (pushData.isNullOrEmpty()) {
            savedInstanceState?.let {
                pushData = it.getString("data")
            }
        }

        // An empty payload, or one that JsonUtils cannot turn into a message, skips routing, but
        // the activity still finishes below.
        pushData?.takeIf { it.isNotEmpty() }?.let { json ->
            val pushMessage = JsonUtils.fromJson(json, FCMPushMessage::class.java)
            if (pushMessage != null) {
                PushIntentRouter.route(this, pushMessage)
            }
        }

        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a non-empty payload is saved, which matches the empty check used when restoring it.
        pushData?.takeIf { it.isNotEmpty() }?.let { outState.putString("data", it) }
    }

    companion object
}
