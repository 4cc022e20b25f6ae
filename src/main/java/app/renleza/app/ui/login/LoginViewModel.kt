/*
 * Holds Compose state for a login screen: the entered code, a loading flag and a failure counter.
 * The code is prefilled from the stored last code. login() runs the ping manager's list update and
 * then the login use case in viewModelScope, and finishes by calling the success callback or
 * raising the failure counter.
 */
package app.renleza.app.ui.login

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.renleza.app.data.local.Preferences
import app.renleza.app.domain.useCase.LoginUseCase
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase
import com.zalvetor.app.data.remote.ping.PingManager
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@KoinViewModel
class LoginViewModel(
    private val loginUseCase: LoginUseCase,
    private val userSettingsUseCase: UserSettingsUseCase,
    private val preferences: Preferences,
) : ViewModel() , KoinComponent {
    private val pingManager: PingManager by inject()

    val currentCode = mutableStateOf("")

    init {
        // Prefill with the last used code, or leave empty if there is none.
        currentCode.value = try {
            // When lastCode is null, the !! throws, and the catch turns that into an empty string.
            preferences.lastCode!!
        } catch (e: Throwable) {
            ""
        }
    }

    val isLoading = mutableStateOf(false)
    /**
     * This is a count rather than a boolean, so each failed attempt changes the value (0 to 1 to
     * 2), even when failures repeat.
     */
    val isFailure = mutableIntStateOf(0)


    fun login(onSuccess: () -> Unit) {
        isLoading.value = true
        viewModelScope.launch {
            pingManager.fireAndForgetUpdateList()
            if (loginUseCase(currentCode.value)) {
                isLoading.value = false
                onSuccess()
            } else {
                isLoading.value = false
                isFailure.intValue++
            }
        }
    }

    fun isAppNeedUpdate(): Boolean {
        // This reads the flow's current value once without collecting it, so the answer reflects
        // only the update data held at call time.
        val updateData = userSettingsUseCase.getUpdateDataFlow().value
        return updateData.isAppNeedUpdate()
    }
}
