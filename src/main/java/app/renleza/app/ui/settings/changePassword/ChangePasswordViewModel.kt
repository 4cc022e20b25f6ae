/*
 * Offers reading and replacing the category password as thin pass-throughs to the injected user
 * settings use case.
 */
package app.renleza.app.ui.settings.changePassword

import androidx.lifecycle.ViewModel
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class ChangePasswordViewModel(
    private val accessSettingsUseCase: UserSettingsUseCase
) : ViewModel() {

    fun getCategoryPassword(): String? = accessSettingsUseCase.getCategoryPassword()

    fun changeCategoryPassword(newPassword: String) {
        // The value goes to the use case as given, with no checks of its own here.
        accessSettingsUseCase.setCategoryPassword(newPassword)
    }
}
