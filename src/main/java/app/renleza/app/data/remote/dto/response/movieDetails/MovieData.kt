/*
 * Holds a movie's remote details as parsed by Gson; every field is nullable, so absent keys stay
 * null and toMovieDetails decides which of them are required.
 */
package app.renleza.app.data.remote.dto.response.movieDetails

import app.renleza.app.data.remote.dto.SubtitlesRemoteWrapper
import com.google.gson.annotations.SerializedName

/**
 * images is Any? and genre holds Any? items, so they accept whatever JSON shape arrives.
 */
data class MovieData(
    val allow_record: Int?,
    val category_id: Int?,
    val cmd: String?,
    val epg_id: String?,
    val genre: List<Any?>?,
    val has_epg: Boolean?,
    val id: Int?,
    val images: Any?,
    val movie_propeties: MoviePropeties?,
    val stream_display_name: String?,
    val stream_display_name_en: String?,
    val stream_url: String?,
    val target_container: List<String?>?,
    val tmdb_id: String?,
    val type: Int?,
    @SerializedName("subtitles")
    val subtitles: List<SubtitlesRemoteWrapper.SubtitleRemoteDto?>? = null
)
