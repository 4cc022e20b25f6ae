/*
 * Exposes the subtitle preferences as a SubtitlesDialogController that holds no state of its own.
 * Each property getter reads directly from the settings use case, and each setter writes directly
 * to it.
 */
package app.renleza.app.ui.settings.subtitles

import androidx.lifecycle.ViewModel
import app.renleza.app.data.local.BackGroundColor
import app.renleza.app.data.local.TextColors
import app.renleza.app.data.local.TextSize
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase
import app.renleza.app.ui.settings.dialogs.SubtitlesDialogController
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class SubtitlesViewModel(
    private val accessSettingsUseCase: UserSettingsUseCase
): ViewModel() {

    /**
     * This is a custom getter, not a stored field, so each read creates a new anonymous object.
     * The instances differ only in identity, because all of them delegate to the same use case.
     */
    val subtitlesDialogController : SubtitlesDialogController
        get() = object : SubtitlesDialogController {
            override var bgColor: BackGroundColor
                get() = accessSettingsUseCase.getBgColor()
                set(bg) = accessSettingsUseCase.setBgColor(bg)

            override var textColor: TextColors
                get() = accessSettingsUseCase.getTextColor()
                set(textColor) = accessSettingsUseCase.setTextColor(textColor)

            override var textSize: TextSize
                get() = accessSettingsUseCase.getTextSize()
                set(textSize) = accessSettingsUseCase.setTextSize(textSize)


        }

}
