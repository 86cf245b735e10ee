package com.solrinix.aar.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Root of every screen of the app: an AppCompat activity that BaseActivity builds on.
 */
open class IDActivity : AppCompatActivity()
