/*
 * Holds one movie stream entry as Gson reads it: SerializedName maps each snake_case JSON key onto
 * a property, and toMovie turns the entry into a domain Movie.
 */
package app.renleza.app.data.remote.dto.response.movieStreams

import com.google.gson.annotations.SerializedName

data class MovieStreamsData(
    @SerializedName("category_id")
    val categoryId: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("duration")
    val duration: Long = -1,
    @SerializedName("movie_image")
    val movieImage: String?,
    @SerializedName("stream_display_name")
    val movieName: String,
    @SerializedName("stream_url")
    val streamUrl: String,
)
