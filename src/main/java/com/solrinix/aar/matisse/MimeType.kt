package com.solrinix.aar.matisse

/** Media types the picker offers, with the MIME type each one stands for. */
enum class MimeType(val mimeType: String) {
    JPEG("image/jpeg"),
    PNG("image/png"),
    MP4("video/mp4")
}
