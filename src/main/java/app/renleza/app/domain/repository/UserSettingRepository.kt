package app.renleza.app.domain.repository

import app.renleza.app.data.local.BackGroundColor
import app.renleza.app.data.local.TextColors
import app.renleza.app.data.local.TextSize
import app.renleza.app.domain.entities.userSettings.AppLanguage
import app.renleza.app.domain.entities.userSettings.MediaPLayerLinkData
import app.renleza.app.domain.entities.userSettings.UpdateData
import app.renleza.app.domain.entities.userSettings.UserInfo
import kotlinx.coroutines.flow.StateFlow

interface UserSettingRepository {

    fun getBaseUrl(): String

    fun getIpUrl() : String

    /**
     * Update the starting base url
     */
    fun updateBaseUrl(baseUrl : String)

    fun updateIpUrl(ipUrl: String)



    /**
     * Login with the given code
     */
    suspend fun login(code : String)

    suspend fun getNecessaryData()

    /**
     * Return MediaPLayerLinkData
     */
    fun getMediaPlayerData(): MediaPLayerLinkData

    /**
     * Return user info
     */
    fun getUserInfo() : UserInfo

    /**
     * Return the user expiration date
     */
    fun getExpirationDate() : String?

    /**
     * Return if the user is logged in
     */
    fun getIsUserLoggedInFlow() : StateFlow<Boolean>

    /**
     * Log the user out
     */
    fun logout()

    /**
     * LoginUseCase reads the current value from this StateFlow, so it must always hold a value.
     */
    fun getUpdateDataFlow() : StateFlow<UpdateData>

    fun setUpdateData(value : UpdateData)

    fun  getIsFirstTime() : Boolean
    /**
     * Takes no argument, so it can only ever set one fixed state.
     */
    fun setIsFirstTime()


    fun getAutoPlay() : Boolean
    fun setAutoPlay(isEnabled : Boolean)

    fun getLanguage() : AppLanguage
    fun setLanguage(language: AppLanguage)

    fun getTextSize() : TextSize
    fun setTextSize(textSize: TextSize)

    fun setTextColor(textColor: TextColors)
    fun getTextColor() : TextColors

    fun setBgColor(bg: BackGroundColor)
    fun getBgColor() : BackGroundColor


    /**
     * The result is nullable, so callers must handle the absence of a categories password.
     */
    fun getCategoriesPassword(): String?
    fun changeCategoriesPassword(password : String)

    fun getFireWallUrl(): String?
    fun setFireWallUrl(fireWall : String)

    /**
     * Hosts are set as a single String but read back as a List.
     */
    fun getHosts(key: String) : List<String>
    fun setHosts( hosts : String)

    fun getErrorImageIfItShallBeShown() : String?

    fun setBlockedIps(config: String)

    fun setExpirationDate(date: String?)
}
