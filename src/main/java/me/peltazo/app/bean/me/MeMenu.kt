/*
 * One entry in the profile page menu: a MenuType destination with its icon and display name.
 */
package me.peltazo.app.bean.me

/**
 * 个人中心界面配置栏
 */
class MeMenu(val type: MenuType, val icon: String, val name: String) {
    enum class MenuType {
        COIN_HISTORY,  //硬币交易记录页面
        CALL_HISTORY,  //视频/语音通话记录页面
        SHARE,         //分享
        SETTING        //设置
    }
}
