package me.peltazo.app.ui.activity.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import config.UrlConfig
import me.peltazo.app.R
import me.peltazo.app.bean.bundle.IntBundle
import me.peltazo.app.bean.bundle.SerializableBundle
import me.peltazo.app.bean.bundle.StringBundle
import me.peltazo.app.databinding.ActivityFragmentContainerBinding
import ui.listeners.DebouncedClickListener

/**
 * Hosts one page given by a UrlConfig route (search results, chat settings, the settings pages,
 * coin and call history, strangers, area codes) under a title bar with a back button. The page
 * sets the title through W(title); a bundle given to start/open becomes its arguments.
 */
class FragmentContainer : BaseActivity() {

    private var containerBinding: ActivityFragmentContainerBinding? = null

    override fun getLayoutId(): Int = R.layout.activity_fragment_container

    override fun getLogTag(): String = "FragmentContainer"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        containerBinding = getBinding() as ActivityFragmentContainerBinding?
        val binding = containerBinding ?: return
        binding.skinImage.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                finish()
            }
        })
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState != null) return
        val route = intent.getStringExtra(EXTRA_ROUTE)
        val fragment = UrlConfig.createFragment(route)
        if (fragment == null) {
            logError("unknown route -> $route")
            finish()
            return
        }
        fragment.arguments = intent.getBundleExtra(EXTRA_ARGUMENTS)
        supportFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, fragment)
            .commit()
    }

    /**
     * A result of a request the page started through this activity (a sign-in provider's page) goes
     * on to the page; requests the page started itself come back to it through the fragment
     * manager, under request codes from 0x10000 up.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode < 0x10000) supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    /**
     * Sets the title bar text.
     */
    fun W(title: String) {
        containerBinding?.skinTextView?.text = title
    }

    companion object {
        private const val EXTRA_ROUTE = "route"
        private const val EXTRA_ARGUMENTS = "arguments"

        /**
         * Opens the page of the route; bundle is an IntBundle, StringBundle or SerializableBundle
         * that the page reads from its arguments.
         */
        fun start(context: Context, route: String, bundle: Any? = null) {
            val arguments = Bundle()
            when (bundle) {
                is IntBundle -> arguments.putInt(bundle.key, bundle.value)
                is StringBundle -> arguments.putString(bundle.key, bundle.value)
                is SerializableBundle -> arguments.putSerializable(bundle.key, bundle.value)
            }
            val intent = Intent(context, FragmentContainer::class.java)
                .putExtra(EXTRA_ROUTE, route)
                .putExtra(EXTRA_ARGUMENTS, arguments)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun open(context: Context, url: String, bundle: IntBundle? = null) = start(context, url, bundle)

        fun openPage(context: Context, url: String) = start(context, url)

        fun openWebView(context: Context, url: String) = start(context, url)
    }
}
