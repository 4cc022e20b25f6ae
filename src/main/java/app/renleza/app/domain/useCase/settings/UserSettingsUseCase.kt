/*
 * Wraps the settings repository for the domain layer: nearly every method forwards one call to it,
 * so each value is stored and read back only there. The one method with logic,
 * getLinkForMediaPlayer, combines the stored player credentials with a randomly picked host from
 * the list stored under the key those credentials name. Koin's @Factory gives each injection point
 * a new instance, and since nothing is held here beyond the repository, all instances see the same
 * data.
 */
package app.renleza.app.domain.useCase.settings

import app.renleza.app.data.local.BackGroundColor
import app.renleza.app.data.local.TextColors
import app.renleza.app.data.local.TextSize
import app.renleza.app.domain.entities.userSettings.AppLanguage
import app.renleza.app.domain.entities.userSettings.UpdateData
import app.renleza.app.domain.entities.userSettings.UserInfo
import app.renleza.app.domain.repository.UserSettingRepository

import kotlinx.coroutines.flow.StateFlow

import org.koin.core.annotation.Factory

import kotlin.random.Random

@Factory
class UserSettingsUseCase(
    private val userSettingRepository: UserSettingRepository
) {
    fun getBaseUrl(): String {
        return userSettingRepository.getBaseUrl()
    }

    fun getErrorImageIfItShallBeShown(): String? {
        return userSettingRepository.getErrorImageIfItShallBeShown()
    }

    /**
     * Stores the raw config string as given; RemoteConfigService passes the ShutdownSettings value
     * here.
     */
    fun setBlockedIps(config: String) {
        userSettingRepository.setBlockedIps(config)
    }

    fun saveBaseUrl(url: String) {
        userSettingRepository.updateBaseUrl(url)
    }

    fun getIpUrl(): String {
        return userSettingRepository.getIpUrl()
    }

    fun setIpUrl(userIp: String) {
        userSettingRepository.updateIpUrl(userIp)
    }

    fun getFireWallUrl(): String? {
        return userSettingRepository.getFireWallUrl()
    }

    fun setFireWallUrl(fireWall: String) {
        userSettingRepository.setFireWallUrl(fireWall)
    }

    fun getUpdateDataFlow(): StateFlow<UpdateData> {
        return userSettingRepository.getUpdateDataFlow()
    }

    fun setUpdateData(updateData: UpdateData) {
        userSettingRepository.setUpdateData(updateData)
    }

    fun getAutoPlay() = userSettingRepository.getAutoPlay()

    fun setAutoPlay(value: Boolean) {
        userSettingRepository.setAutoPlay(value)
    }

    fun setCurrentLanguage(value: AppLanguage) {
        userSettingRepository.setLanguage(value)
    }

    fun getCurrentLanguage(): AppLanguage {
        return userSettingRepository.getLanguage()
    }

    fun getCategoryPassword() = userSettingRepository.getCategoriesPassword()
    fun setCategoryPassword(password: String) =
        userSettingRepository.changeCategoriesPassword(password)

    fun getUserInfo(): UserInfo {
        return userSettingRepository.getUserInfo()
    }

    fun getBgColor() = userSettingRepository.getBgColor()

    fun setIsFirstTime() = userSettingRepository.setIsFirstTime()
    fun getIsFirstTime() = userSettingRepository.getIsFirstTime()

    fun setBgColor(bg: BackGroundColor) {
        userSettingRepository.setBgColor(bg)
    }

    fun getTextColor() = userSettingRepository.getTextColor()

    fun setTextColor(textColor: TextColors) {
        userSettingRepository.setTextColor(textColor)
    }

    fun getTextSize() = userSettingRepository.getTextSize()

    fun setTextSize(textSize: TextSize) {
        userSettingRepository.setTextSize(textSize)
    }

    /**
     * Takes one raw string, the ips value from remote config, while getHosts reads a list back
     * under a key, so turning the string into a list is left to the repository.
     */
    fun setHosts(hosts: String) {
        userSettingRepository.setHosts(hosts)
    }

    fun getHosts(key: String): List<String> {
       return userSettingRepository.getHosts(key)
    }

    /**
     * Builds a stream address as host/type/userName/password/id.container; for example hosts [h1,
     * h2] with index 1, type movie, id 42 and container mp4 give
     * h2/movie/<userName>/<password>/42.mp4.
     */
    fun getLinkForMediaPlayer(id:Int,type:String,container:String):String {

        val data=userSettingRepository.getMediaPlayerData()

        val hosts=getHosts(data.hostKey)
        // The upper bound is exclusive, so index runs from 0 to hosts.size - 1; an empty host list
        // makes nextInt throw IllegalArgumentException, because the bound must exceed the origin.
        val index = Random.nextInt(0,hosts.size)


        return "${hosts[index]}/$type/${data.userName}/${data.password}/$id.$container"

    }

}
