/*
 * Backs the language screen: changeAppLanguage saves the chosen language through
 * UserSettingsUseCase, mirrors it in Compose state, then applies it with updateLanguage using the
 * caller's Context.
 */
package app.renleza.app.ui.language

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.renleza.app.domain.entities.userSettings.AppLanguage
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase
import app.renleza.app.ui.settings.allSettings.updateLanguage
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class LanguageScreenViewModel(
    private val accessSettingsUseCase: UserSettingsUseCase,
) : ViewModel() {
    /**
     * Starts at 0; this class never changes it.
     */
    val currentSelectedIndex = mutableIntStateOf(0)
    /**
     * Read from settings once at construction; afterwards only changeAppLanguage updates it.
     */
    val currentLanguage: MutableState<AppLanguage> =
        mutableStateOf(accessSettingsUseCase.getCurrentLanguage())

    fun changeAppLanguage(context: Context, appLanguage: AppLanguage) {
        accessSettingsUseCase.setCurrentLanguage(appLanguage)
        currentLanguage.value = appLanguage
        updateLanguage(context, appLanguage)
    }

    fun setFirstTime(){
        accessSettingsUseCase.setIsFirstTime()
    }
}
