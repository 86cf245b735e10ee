/*
 * Wraps the list of tabs shown on the discover page.
 */
package me.peltazo.app.bean.home

data class AnchorTabList(val discoverIndexList: List<AnchorTab>)
