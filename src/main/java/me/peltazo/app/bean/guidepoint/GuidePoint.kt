/*
 * A selectable base type with no state of its own.
 */
package me.peltazo.app.bean.guidepoint

import me.peltazo.app.bean.adapter.SelectableItem

open class GuidePoint : SelectableItem()
