/*
 * Empty class typing the error extra of a server result.
 */
package me.peltazo.app.bean.api

import androidx.annotation.Keep

@Keep
class ApiErrorExtra
