// Stand-in for the media descriptions of Google Play services Cast (play-services-cast, not served
// here): what the app hands to the stand-in Cast device in framework/CastContext.kt.
package com.google.android.gms.cast

import com.google.android.gms.common.images.WebImage

object CastMediaControlIntent {
    /** The receiver app that every Cast device runs to play a media link it is sent. */
    const val DEFAULT_MEDIA_RECEIVER_APPLICATION_ID = "CC1AD845"
}

class MediaMetadata(val mediaType: Int) {
    private val values = mutableMapOf<String, String>()
    val images = mutableListOf<WebImage>()

    fun addImage(image: WebImage) {
        images += image
    }

    fun putString(key: String, value: String) {
        values[key] = value
    }

    fun getString(key: String): String? = values[key]

    companion object {
        const val MEDIA_TYPE_MOVIE = 1
        const val KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE"
    }
}

class MediaInfo private constructor(
    val contentId: String,
    val streamType: Int,
    val contentType: String?,
    val metadata: MediaMetadata?
) {
    class Builder(private val contentId: String) {
        private var streamType = STREAM_TYPE_BUFFERED
        private var contentType: String? = null
        private var metadata: MediaMetadata? = null

        fun setStreamType(streamType: Int) = apply { this.streamType = streamType }
        fun setContentType(contentType: String) = apply { this.contentType = contentType }
        fun setMetadata(metadata: MediaMetadata) = apply { this.metadata = metadata }
        fun build() = MediaInfo(contentId, streamType, contentType, metadata)
    }

    companion object {
        const val STREAM_TYPE_BUFFERED = 1
    }
}

class MediaLoadRequestData private constructor(
    val mediaInfo: MediaInfo?,
    val credentials: String?,
    val autoplay: Boolean,
    val currentTime: Long
) {
    class Builder {
        private var mediaInfo: MediaInfo? = null
        private var credentials: String? = null
        private var autoplay = true
        private var currentTime = 0L

        fun setMediaInfo(mediaInfo: MediaInfo) = apply { this.mediaInfo = mediaInfo }
        fun setCredentials(credentials: String) = apply { this.credentials = credentials }
        fun setAutoplay(autoplay: Boolean) = apply { this.autoplay = autoplay }
        fun setCurrentTime(currentTime: Long) = apply { this.currentTime = currentTime }
        fun build() = MediaLoadRequestData(mediaInfo, credentials, autoplay, currentTime)
    }
}
