/*
 * Starts Firebase and installs the Play Integrity provider for App Check. initializeApp must come
 * first, because FirebaseAppCheck.getInstance needs the default FirebaseApp to exist.
 */
package me.peltazo.app.startup

import android.content.Context
import androidx.startup.Initializer
import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory

class FirebaseAppInitializer : BaseInitializer<Any>() {

    override fun getInitializerName(): String {
        return "FirebaseAppInitializer"
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    override fun doCreate(context: Context): Any {
        FirebaseApp.initializeApp(context)
        FirebaseAppCheck.getInstance().installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance())
        return Any()
    }
}
