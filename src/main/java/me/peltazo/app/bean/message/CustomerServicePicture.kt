/*
 * Customer service picture message that reuses NormalPicture's URL, id and ratio unchanged.
 */
package me.peltazo.app.bean.message

class CustomerServicePicture: NormalPicture()
