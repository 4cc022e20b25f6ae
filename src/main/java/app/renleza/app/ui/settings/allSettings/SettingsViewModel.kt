/*
 * Settings screen state backed by UserSettingsUseCase. Language and auto-play are read once at
 * construction into Compose state, and each change method writes the use case first, then the
 * state. The four dialog flags start false and are not changed here, while the subtitle controller
 * passes reads and writes straight to the use case.
 */
package app.renleza.app.ui.settings.allSettings

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import app.renleza.app.common.TimeUtils
import app.renleza.app.data.local.BackGroundColor
import app.renleza.app.data.local.TextColors
import app.renleza.app.data.local.TextSize
import app.renleza.app.domain.entities.userSettings.AppLanguage
import app.renleza.app.domain.entities.userSettings.UpdateData
import app.renleza.app.domain.entities.userSettings.UserInfo
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase
import app.renleza.app.ui.settings.dialogs.SubtitlesDialogController

import kotlinx.coroutines.flow.StateFlow

import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class SettingsViewModel(
    private val accessSettingsUseCase: UserSettingsUseCase
) : ViewModel() {

    val appUpdateFlow: StateFlow<UpdateData> = accessSettingsUseCase.getUpdateDataFlow()
    /**
     * Read only at construction, so changes made outside changeAppLanguage do not show here.
     */
    val appLanguageState: MutableState<AppLanguage> = mutableStateOf(accessSettingsUseCase.getCurrentLanguage())
    val autoPlayState: MutableState<Boolean> = mutableStateOf(accessSettingsUseCase.getAutoPlay())

    val hasCategoriesDialog: MutableState<Boolean> = mutableStateOf(false)
    val hasPasswordChangeDialog: MutableState<Boolean> = mutableStateOf(false)
    val hasUserInfoDialog: MutableState<Boolean> = mutableStateOf(false)
    val hasSubtitleDialog: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Persists the choice and updates state, then applies the locale, which recreates the
     * activity, so context must be an Activity.
     */
    fun changeAppLanguage(context: Context, appLanguage: AppLanguage) {
        accessSettingsUseCase.setCurrentLanguage(appLanguage)
        appLanguageState.value = appLanguage
        updateLanguage(context, appLanguage)
    }

    fun changeAutoPlay() {
        // Stores the negation and flips state the same way, so both stay equal; true stores false
        // and sets state to false.
        accessSettingsUseCase.setAutoPlay(!autoPlayState.value)
        autoPlayState.value = !autoPlayState.value
    }

    fun getAppLang(
    ): AppLanguage {
        return accessSettingsUseCase.getCurrentLanguage()
    }

    fun getCategoryPassword(
    ): String? {
        return accessSettingsUseCase.getCategoryPassword()
    }

    fun changeCategoryPassword(newPassword: String) {
        accessSettingsUseCase.setCategoryPassword(newPassword)
    }

    fun getUserInfo(
    ): UserInfo {
        val userInfo = accessSettingsUseCase.getUserInfo()
        // expirationDate is parsed as seconds, scaled to milliseconds and replaced by a formatted
        // string; for example 60 becomes 60000, and a non-numeric value makes toLong throw.
        return userInfo.copy(
            expirationDate = TimeUtils.getDateStringFromTimestamp(userInfo.expirationDate.toLong() * 1000)
        )
    }

    /**
     * A new controller is built on each call and caches nothing, so every property read goes to
     * the use case.
     */
    fun getSubtitlesDialogController(): SubtitlesDialogController = object : SubtitlesDialogController {
        override var bgColor: BackGroundColor
            get() = accessSettingsUseCase.getBgColor()
            set(value) {
                accessSettingsUseCase.setBgColor(value)
            }
        override var textColor: TextColors
            get() = accessSettingsUseCase.getTextColor()
            set(value) {
                accessSettingsUseCase.setTextColor(value)
            }
        override var textSize: TextSize
            get() = accessSettingsUseCase.getTextSize()
            set(value) {
                accessSettingsUseCase.setTextSize(value)
            }
    }
}
