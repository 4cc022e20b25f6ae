/*
 * Holds one episode from a series details response as Gson reads it. categoryId is the only
 * property without a default; every other field is nullable and defaults to null. toEpisode then
 * requires most of them to be non-null.
 */
package app.renleza.app.data.remote.dto.response.seriesDetails

import app.renleza.app.data.remote.dto.SubtitlesRemoteWrapper
import com.google.gson.annotations.SerializedName

/**
 * The mapper reads only the first targetContainer entry, and subtitles use the nested
 * SubtitlesRemoteWrapper DTO type.
 */
data class EpisodeResponse(
    @SerializedName("episode_name")
    val episodeName: String? = null,
    @SerializedName("episode_num")
    val episodeNum: Int? = null,
    @SerializedName("category_id")
    val categoryId: Int,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("season_num")
    val seasonNum: Int? = null,
    @SerializedName("series_id")
    val seriesId: Int? = null,
    @SerializedName("series_image")
    val seriesImage: String? = null,
    @SerializedName("stream_id")
    val streamId: Int? = null,
    @SerializedName("stream_url")
    val streamUrl: String? = null,
    @SerializedName("target_container")
    val targetContainer: List<String>? = null,
    @SerializedName("subtitles")
    val subtitlesRemoteWrapper: List<SubtitlesRemoteWrapper.SubtitleRemoteDto>? = null
)
