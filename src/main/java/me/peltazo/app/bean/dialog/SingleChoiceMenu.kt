/*
 * A selectable menu entry for single-choice lists that carries a label and, optionally, a starting
 * selection state.
 */
package me.peltazo.app.bean.dialog

import me.peltazo.app.bean.adapter.SelectableItem

class SingleChoiceMenu(var menuName: String) : SelectableItem() {

    /**
     * Sets the inherited flag. The one-argument constructor leaves it at the SelectableItem
     * default.
     */
    constructor(menuName: String, isSelected: Boolean) : this(menuName) {
        this.isSelected = isSelected
    }

    override fun toString(): String {
        return "SingleChoiceMenu(menuName='$menuName')"
    }
}
