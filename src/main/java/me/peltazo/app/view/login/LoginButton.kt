/*
 * Compound login button that hands its layout resource to the skinned base class and, in
 * setupAttributes, reads an icon name, a title and a title size from XML attributes. It applies
 * them to the child views found in that layout and then sets a named background.
 */
package me.peltazo.app.view.login

import android.content.Context
import android.util.AttributeSet
import me.peltazo.app.R
import me.peltazo.app.view.base.BaseTextView
import me.peltazo.app.view.skin.SkinConstraintLayout
import me.peltazo.app.view.skin.SkinImageview

class LoginButton : SkinConstraintLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun setupAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val styledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.LoginButton, defStyle, 0)
        val icon = styledAttributes.getString(R.styleable.LoginButton_loginButtonIcon)
        val title = styledAttributes.getString(R.styleable.LoginButton_loginButtonTitle)
        // Falls back to 18 when the attribute is absent. The value is later applied through
        // TextView's float text size, which is read in scaled pixels.
        val titleSize = styledAttributes.getInt(R.styleable.LoginButton_loginButtonTitleSize, 18)
        styledAttributes.recycle()

        val iconView = view?.findViewById<SkinImageview>(R.id.loginButtonIcon)
        // A missing or empty icon name keeps whatever image the layout declares.
        if (!icon.isNullOrEmpty() && iconView != null) {
            iconView.setImageResource(icon)
        }

        val titleView = view?.findViewById<BaseTextView>(R.id.loginButtonTitle)
        if (!title.isNullOrEmpty() && titleView != null) {
            titleView.text = title
        }
        // The size is applied even without a title, so the default 18 still takes effect.
        titleView?.textSize = titleSize * 1f

        setBackground("bg_login_button")
    }

    override fun getLayoutResource() = R.layout.layout_login_button

    override fun getTTag() = "LoginButton"

    companion object
}
