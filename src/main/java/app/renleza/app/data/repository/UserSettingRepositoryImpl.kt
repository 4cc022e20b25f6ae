/*
 * Keeps the user's activation state, display settings and server configuration, mostly by reading
 * and writing Preferences, and reaches the backend through a lazily built RetrofitWrapper. Login
 * decrypts the backend reply and saves the player link, code and expiry. It then starts
 * interception for that code and calls getNecessaryData, which stores the category password and
 * sets the login flow to true. Logout clears the code and the update data and resets the flow. The
 * login and update-data StateFlows start from their stored values; setUpdateData keeps the update
 * data and its flow in step.
 */
package app.renleza.app.data.repository

import android.util.Log

import app.renleza.app.common.getDeviceId
import app.renleza.app.common.getMac
import app.renleza.app.data.local.BackGroundColor
import app.renleza.app.data.local.Preferences
import app.renleza.app.data.local.TextColors
import app.renleza.app.data.local.TextSize
import app.renleza.app.data.remote.dto.response.activate.LoginData
import app.renleza.app.data.remote.dto.response.activate.toMediaPlayerLink
import app.renleza.app.data.remote.dto.response.settings.SettingsResponse
import app.renleza.app.data.remote.retrofit.RetrofitWrapper
import app.renleza.app.domain.entities.userSettings.AppLanguage
import app.renleza.app.domain.entities.userSettings.MediaPLayerLinkData
import app.renleza.app.domain.entities.userSettings.UpdateData
import app.renleza.app.domain.entities.userSettings.UserInfo
import app.renleza.app.domain.repository.UserSettingRepository

import com.google.gson.GsonBuilder
import com.zalvetor.app.common.EncryptionManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class UserSettingRepositoryImpl(
    private val preferences: Preferences,
) : UserSettingRepository,KoinComponent {

    /**
     * The container is read at construction so the parameters block of retrofitWrapper can fetch
     * the arguments that getMac and getDeviceId need.
     */
    private val koin: Koin = getKoin()

    /**
     * Lenient parsing lets login and getNecessaryData accept decrypted payloads that are not
     * strictly formed JSON.
     */
    private val gson = GsonBuilder().setLenient().create()
    /**
     * Built on first use, when the parameters block runs with the base URL, MAC and device id; if
     * an active code is stored, init makes that first use happen during construction.
     */
    private val retrofitWrapper: RetrofitWrapper by inject {
        parametersOf(
            "https://backend.example/",
            getMac(koin.get()),
            getDeviceId(koin.get())
        )
    }


    /**
     * Internal, so code in the same module can set it; init seeds it, getNecessaryData sets it
     * true and logout sets it false.
     */
    internal val userLoginFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)


    /**
     * Seeded from the stored value; setUpdateData writes the preference and this flow together.
     */
    private val updateDataFlow = MutableStateFlow(preferences.updateData)

    private val autoPlayFlow = MutableStateFlow(preferences.autoPlay)


    /**
     * A stored active code counts as a restored session: the flag is set and interception restarts
     * without calling login again.
     */
    init {
        userLoginFlow.value = preferences.activeCodes != null


        if (preferences.activeCodes != null) {
            retrofitWrapper.startActivationCodeInterception(preferences.activeCodes!!)
        }
    }

    /**
     * Interception starts before getNecessaryData so that its request goes through a wrapper
     * already set up with this code; any network, decrypt or parse failure propagates to the
     * caller.
     */
    override suspend fun login(code: String) {
        val rs = retrofitWrapper.instance.loginActiveCode(code)
        val rsDecoded = EncryptionManager.decrypt(rs.data)
        val data = gson.fromJson(rsDecoded, LoginData::class.java)
        val mediaPlayerLinkData = data.toMediaPlayerLink()
        preferences.mediaPLayerLinkData = mediaPlayerLinkData

        retrofitWrapper.startActivationCodeInterception(code)
        preferences.activeCodes = code
        preferences.lastCode = code
        preferences.expiryDate = data.expDate!!

        getNecessaryData()
    }

    override fun getKoin(): Koin {
        return super.getKoin()
    }

    // Shutdown image URL for the current host, or null when shutdown is off or no host matches.
    override fun getErrorImageIfItShallBeShown(): String? {

            // For example, if urls holds hosts a and b and hostKey is b, b's shutdownUrl is
            // returned; for hostKey c, first throws and runCatching yields null. The config must
            // already be saved by setBlockedIps, or the !! throws.
            val mediaPlayerData = getMediaPlayerData()
            val hostKey = mediaPlayerData.hostKey
            Log.d("UserSettingRepository", hostKey)
            val config = preferences.loadConfig()!!

            return config.shutdownSettings.run {
                if (!this.enabled) return@run null
                kotlin.runCatching {
                    urls.first { it.hostName == hostKey }.shutdownUrl
                }.getOrNull()
            }

    }


    override fun getMediaPlayerData(): MediaPLayerLinkData {
        return preferences.mediaPLayerLinkData
    }

    override fun setHosts(hosts: String) {
        preferences.setHosts(hosts)
    }

    override fun getHosts(key: String): List<String> {
        return preferences.getHosts(key)
    }

    /**
     * Decodes the reply the same way login does. The flag is written on the Main dispatcher only
     * after the password is stored, so collectors see true once settings are saved.
     */
    override suspend fun getNecessaryData() {

        val rs = retrofitWrapper.instance.getQrs()
        val rsDecoded = EncryptionManager.decrypt(rs.data)
        val data = gson.fromJson(rsDecoded, SettingsResponse::class.java)

        Log.d("UserSettingRepository", "settings received")

        changeCategoriesPassword(data.passwordCategory!!)

        withContext(Dispatchers.Main){
            userLoginFlow.value = true
        }

    }


    override fun getBgColor(): BackGroundColor {
            val color = preferences.bgColor
            Log.d("UserSettingRepository", color.toString())
            return color
    }

    override fun setBgColor(bg: BackGroundColor) {
        preferences.bgColor = bg
    }

    override fun getTextColor(): TextColors = preferences.textColor

    override fun setTextColor(textColor: TextColors) {
        preferences.textColor = textColor
    }

    override fun getTextSize(): TextSize = preferences.textSize

    override fun setTextSize(textSize: TextSize) {
        preferences.textSize = textSize
    }

    /**
     * The code is cleared but lastCode and expiryDate are kept, so getUserInfo throws after this
     * call.
     */
    override fun logout() {
        preferences.activeCodes = null
        setUpdateData(UpdateData.initialState)
        userLoginFlow.value = false
        retrofitWrapper.logout()
    }


    override fun getIsUserLoggedInFlow(): StateFlow<Boolean> {
        return userLoginFlow
    }

    /**
     * The live wrapper is updated too, so later requests use the new host without rebuilding this
     * repository.
     */
    override fun updateBaseUrl(baseUrl: String) {
        preferences.setBaseUrl(baseUrl)
        retrofitWrapper.updateBaseUrl(baseUrl)

    }

    override fun getBaseUrl(): String {
        return preferences.baseURL
    }

    override fun updateIpUrl(ipUrl: String) {
        preferences.ipUrl = ipUrl
    }

    override fun getIpUrl(): String {
        return preferences.ipUrl
    }

    /**
     * The string is saved as the config that getErrorImageIfItShallBeShown later loads.
     */
    override fun setBlockedIps(config: String) {
        preferences.saveConfig(config)
    }

    override fun getFireWallUrl(): String {
        return preferences.fireWallUrl
    }

    override fun setFireWallUrl(fireWall: String) {
        preferences.fireWallUrl = fireWall
    }

    override fun changeCategoriesPassword(password: String) {
        preferences.categoryPassword = password
    }

    override fun getCategoriesPassword(): String {
        return preferences.categoryPassword
    }

    /**
     * Requires an active code; the !! throws when logged out.
     */
    override fun getUserInfo(): UserInfo {
        return UserInfo(
            code = preferences.activeCodes!!,
            expirationDate = preferences.expiryDate
        )
    }

    override fun getExpirationDate(): String = preferences.expiryDate

    override fun setExpirationDate(date: String?) {
        // A null date is stored as the text "null".
        preferences.expiryDate = date.toString()
    }

    /**
     * Throws IllegalArgumentException if the stored text is not an AppLanguage name; setLanguage
     * stores name, so values it writes read back correctly.
     */
    override fun getLanguage(): AppLanguage = AppLanguage.valueOf(preferences.lang)

    override fun setLanguage(language: AppLanguage) {
        preferences.lang = language.name
    }

    override fun getIsFirstTime(): Boolean {
        return preferences.getIsFirstTime()
    }

    override fun setIsFirstTime() {
        preferences.setFirstTime()
    }

    override fun setAutoPlay(isEnabled: Boolean) {
        preferences.autoPlay = isEnabled
    }

    override fun getAutoPlay(): Boolean {
        return preferences.autoPlay
    }

    override fun setUpdateData(value: UpdateData) {
        preferences.updateData = value
        updateDataFlow.value = value
    }

    override fun getUpdateDataFlow(): StateFlow<UpdateData> {
        return updateDataFlow
    }

}
