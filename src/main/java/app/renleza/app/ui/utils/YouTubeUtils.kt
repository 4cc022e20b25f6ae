package app.renleza.app.ui.utils

import android.net.Uri

fun extractYouTubeVideoId(youtubeUrl: String): String? {
    val uri: Uri = Uri.parse(youtubeUrl)
    // Extract the video ID from the "v" query parameter, else use the last path segment
    val queryParameter = uri.getQueryParameter("v")
    return if (queryParameter.isNullOrEmpty()) uri.lastPathSegment else queryParameter
}
