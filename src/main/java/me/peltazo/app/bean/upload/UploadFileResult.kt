package me.peltazo.app.bean.upload

/**
 * 上传文件结果
 */
data class UploadFileResult(var url: String?)
