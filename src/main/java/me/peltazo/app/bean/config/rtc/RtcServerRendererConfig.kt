/*
 * Holds the SDK renderer settings: whether the SDK renders local and remote video itself, and at
 * what frame rate. The companion supplies the defaults, and only the local default depends on the
 * connect type.
 */
package me.peltazo.app.bean.config.rtc

//SDK渲染配置
data class RtcServerRendererConfig(
    //是否使用SDK自带的local渲染，默认false
    val localSelfRender: Boolean,
    val localRenderFrameRate: Int,
    //是否使用SDK自带的remote渲染，默认false
    val remoteSelfRender: Boolean,
    val remoteRenderFrameRate: Int,
) {

    companion object {

        //是否使用SDK自带的渲染，默认false
        const val DEFAULT_SELF_RENDER = false

        private const val DEFAULT_LOCAL_RENDER_FRAME_RATE = 20
        private const val DEFAULT_REMOTE_RENDER_FRAME_RATE = 20

        private const val DEFAULT_TAKE_PHOTO_LOCAL_RENDER_FRAME_RATE = 15
        //连接类型2、3使用拍照场景的local渲染帧率
        fun getDefaultLocalRenderFrameRate(connectType: Int): Int {
            // Connect type 2 or 3 gives 15 fps; any other value, such as 1, gives 20 fps.
            return when(connectType) {
                2,
                3
                -> DEFAULT_TAKE_PHOTO_LOCAL_RENDER_FRAME_RATE
                else -> DEFAULT_LOCAL_RENDER_FRAME_RATE
            }
        }

        /**
         * connectType does not change the result; every type gets 20 fps.
         */
        fun getDefaultRemoteRenderFrameRate(connectType: Int): Int {
            return DEFAULT_REMOTE_RENDER_FRAME_RATE
        }


    }

}
