/*
 * A selectable menu entry for multiple-choice lists that carries a label and its starting
 * selection state.
 */
package me.peltazo.app.bean.dialog

import me.peltazo.app.bean.adapter.SelectableItem

class MultipleChoiceMenu(menuName: String, isSelected: Boolean) : SelectableItem() {

    var menuName: String? = menuName

    init {
        // Copies the constructor flag into the isSelected property inherited from SelectableItem.
        this.isSelected = isSelected
    }

    override fun toString(): String {
        return "MultipleChoiceMenu(menuName='$menuName')"
    }

}
