package me.peltazo.app.startup

import android.content.Context
import androidx.startup.Initializer
import com.google.firebase.FirebaseApp
import factory.DefaultProviderFactory
import registry.ProviderRegistry

class FirebaseAppInitializer : BaseInitializer<Any>() {

    override fun getInitializerName(): String {
        return "FirebaseAppInitializer"
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    /**
     * Has no dependencies, so its order relative to other initializers is not fixed; Firebase is
     * initialized before the provider factory is installed.
     */
    override fun doCreate(context: Context): Any {
        FirebaseApp.initializeApp(context)
        ProviderRegistry.getInstance().installProviderFactory(DefaultProviderFactory.getInstance())
        return Any()
    }
}
