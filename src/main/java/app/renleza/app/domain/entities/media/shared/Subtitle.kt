/*
 * Immutable value grouping a subtitle's language, URL and name as strings.
 */
package app.renleza.app.domain.entities.media.shared

data class Subtitle(
    val lang: String,
    val url: String,
    val name: String,

    )
