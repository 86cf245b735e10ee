/*
 * Customer service video message, a NormalVideo subclass that adds no members of its own.
 */
package me.peltazo.app.bean.message

class CustomerServiceVideo : NormalVideo()
