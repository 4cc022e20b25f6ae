// Stand-in for the media control of a Cast device (play-services-cast-framework, not served here):
// the one stand-in device of CastContext takes the media loaded on it and keeps it, with the
// position it was told, so a run can read what it plays.
package com.google.android.gms.cast.framework.media

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData

class RemoteMediaClient internal constructor() {
    var mediaInfo: MediaInfo? = null
        private set
    var isPlaying = false
        private set
    var approximateStreamPosition = 0L
        private set

    fun load(request: MediaLoadRequestData) {
        mediaInfo = request.mediaInfo
        approximateStreamPosition = request.currentTime
        isPlaying = request.autoplay
    }

    fun seek(position: Long) {
        approximateStreamPosition = position
    }

    internal fun stop() {
        isPlaying = false
    }
}
