package me.peltazo.app.manager.chat.engine

/**
 * App音视频引擎:
 * @see [AgoraEngine] 声网sdk
 */
enum class RtcEngineType {

    /**
     * 声网
     */
    AGORA

}
