/*
 * Pairs a URL with a flag for whether it supports QUIC.
 */
package me.peltazo.app.bean.api

data class ApiUrl(var url: String, var supportQuic: Boolean)
