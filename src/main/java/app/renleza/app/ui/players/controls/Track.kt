/*
 * Pairs a media format with the group and track indices locating it.
 */
package app.renleza.app.ui.players.controls

import androidx.media3.common.Format

data class Track(val groupIndex: Int, val trackIndex: Int, val format: Format)
