package app.renleza.app.ui.settings.userInfo

import android.util.Log

import androidx.lifecycle.ViewModel

import app.renleza.app.common.TimeUtils
import app.renleza.app.domain.entities.userSettings.UserInfo
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase

import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class UserInfoViewModel(
    private val settingsUseCase: UserSettingsUseCase,
) : ViewModel() {
    /**
     * Returns the use case's user info with the stored expiry (seconds) shown as a date.
     */
    fun getUserInfo(): UserInfo {
        val userInfo = settingsUseCase.getUserInfo()
        Log.d("UserInfoViewModel", userInfo.toString())
        return userInfo.copy(expirationDate = TimeUtils.getDateStringFromTimestamp(userInfo.expirationDate.toLong() * 1000))
    }
}
