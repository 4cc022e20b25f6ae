/*
 * Holds a media entry's link, display name and image for casting.
 */
package app.renleza.app.ui.uiDto

data class Castable(
    val mediaLink: String,
    val mediaName: String,
    val mediaImage: String
)
