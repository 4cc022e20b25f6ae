/*
 * Groups twelve nullable integer disposition values, so any of them may be absent from the parsed
 * data.
 */
package app.renleza.app.data.remote.dto.response.movieDetails

data class Disposition(
    val attached_pic: Int?,
    val clean_effects: Int?,
    val comment: Int?,
    val default: Int?,
    val dub: Int?,
    val forced: Int?,
    val hearing_impaired: Int?,
    val karaoke: Int?,
    val lyrics: Int?,
    val original: Int?,
    val timed_thumbnails: Int?,
    val visual_impaired: Int?
)
