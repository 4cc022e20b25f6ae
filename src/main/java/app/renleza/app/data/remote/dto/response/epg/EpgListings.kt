/*
 * Describes one programme entry of an EPG listing, whose property names match the JSON keys
 * directly because no @SerializedName is used.
 */
package app.renleza.app.data.remote.dto.response.epg

/**
 * Times, timestamps and IDs are all kept as strings; only now_playing is numeric.
 */
data class EpgListings(
    val channel_id: String,
    val day: String,
    val description: String,
    val end: String,
    val epg_id: String,
    val id: String,
    val lang: String,
    val now_playing: Int,
    val playback_url: String,
    val start: String,
    val start_timestamp: String,
    val stop_timestamp: String,
    val stream_id: String,
    val title: String
)
