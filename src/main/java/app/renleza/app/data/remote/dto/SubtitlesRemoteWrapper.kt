/*
 * Gson model for a response body holding a list of subtitle entries, each with an optional
 * language, URL and display name.
 */
package app.renleza.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class SubtitlesRemoteWrapper(
    @SerializedName("subtitles")
    val subtitles: List<SubtitleRemoteDto>? = null
) {
    data class SubtitleRemoteDto(
        @SerializedName("lang")
        val lang: String? = null,
        @SerializedName("url")
        val url: String? = null,
        @SerializedName("name")
        val name: String? = null
    )
}
