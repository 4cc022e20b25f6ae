package app.renleza.app.domain.useCase

import app.renleza.app.domain.repository.UserSettingRepository
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.annotation.Factory

@Factory
class LoginUseCase(
    private val userSettingRepository: UserSettingRepository
) {


    /**
     * Returns true if the login succeeded, false if it threw
     */
    suspend  operator fun invoke(code:String) : Boolean{
        // Any Throwable from login becomes false, so callers learn nothing about the cause.
        return try {
            userSettingRepository.login(code)
            true
        }
        catch (_:Throwable){
            false
        }
    }

    /**
     * Return whether the user is currently logged in
     */
    operator fun invoke() : Boolean {
        // This is a snapshot of the current state; it doesn't suspend or wait for changes.
        return userSettingRepository.getIsUserLoggedInFlow().value
    }

    /**
     * Get StateFlow Boolean telling whether the user is logged in
     */
    fun getAsFlow() : StateFlow<Boolean>{
       return userSettingRepository.getIsUserLoggedInFlow()
    }


    /**
     * If the media player data can't be read, log in again
     * with the stored user code; any other failure is ignored
     */
    suspend fun checkIfOldApk()  {

        try {
            // If getUserInfo throws, the outer catch swallows it and no re-login happens.
            val userCode = userSettingRepository.getUserInfo().code
            try {
                userSettingRepository.getMediaPlayerData()
            }
            catch (_: Throwable){
                // Runs only when getMediaPlayerData throws. A failing re-login is also swallowed.
                userSettingRepository.login(userCode)
            }
        }
        catch (_: Throwable){

        }


    }
}
