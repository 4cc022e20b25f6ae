/*
 * This Koin-created view model exposes an error-message channel and the app language, which is
 * read once from user settings.
 */
package app.renleza.app.activity

import androidx.lifecycle.ViewModel
import app.renleza.app.domain.entities.userSettings.AppLanguage
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase
import kotlinx.coroutines.channels.Channel
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class ActivityViewModel(private val userSettingsUseCase: UserSettingsUseCase) : ViewModel() {

    /**
     * It uses the default rendezvous channel, so each send suspends until a collector receives it.
     */
    val errorsChannel = Channel<String>()
    val language: AppLanguage = userSettingsUseCase.getCurrentLanguage()
}
