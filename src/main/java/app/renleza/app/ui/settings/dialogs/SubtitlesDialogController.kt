/*
 * Declares read-write subtitle text size, text colour and background colour properties that
 * implementers hold and update.
 */
package app.renleza.app.ui.settings.dialogs

import app.renleza.app.data.local.BackGroundColor
import app.renleza.app.data.local.TextColors
import app.renleza.app.data.local.TextSize

interface SubtitlesDialogController {
    var textSize: TextSize
    var textColor: TextColors
    var bgColor: BackGroundColor
}
