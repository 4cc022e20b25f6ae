/*
 * Keeps the chosen app language for the language settings screen. The state starts with the value
 * stored in the settings use case. Changing the language saves it first, then updates the
 * observable state, then applies it to the given context.
 */
package app.renleza.app.ui.settings.language

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.renleza.app.domain.entities.userSettings.AppLanguage
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase
import app.renleza.app.ui.settings.allSettings.updateLanguage
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class ChangeLanguageViewModel (
    private val accessSettingsUseCase: UserSettingsUseCase
): ViewModel() {

    /**
     * This is read only once, when the view model is created, so a language stored later by other
     * code does not show here until a new instance is made.
     */
    val appLanguageState: MutableState<AppLanguage> = mutableStateOf(accessSettingsUseCase.getCurrentLanguage())


    fun changeAppLanguage(context: Context, appLanguage: AppLanguage){
        accessSettingsUseCase.setCurrentLanguage(appLanguage)
        appLanguageState.value = appLanguage
        updateLanguage(context, appLanguage)
    }

}
