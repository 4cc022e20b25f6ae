/*
 * Bundles text background, color and size; the background uses TextColors.
 */
package app.renleza.app.data.local

data class SubTitleSettings(
    val textBackGround: TextColors,
    val textColor: TextColors,
    val textSize: TextSize
)
