/*
 * Pulls values from Firebase Remote Config and copies them into local settings and error-logging
 * state. The init block sets a zero minimum fetch interval, so a fetchAndActivate call is not held
 * back by a cache age limit. On success the values flow into UserSettingsUseCase and
 * ErrorsUseCase; a failure is only logged, and stored settings stay unchanged.
 */
package app.renleza.app.receivers

import android.util.Log

import app.renleza.app.domain.useCase.ErrorsUseCase
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class RemoteConfigService(
    val settingsUseCase: UserSettingsUseCase,
    val errorsUseCase: ErrorsUseCase
) {


    private val remoteConfig: FirebaseRemoteConfig
    private val configSettings: FirebaseRemoteConfigSettings

    init {
        remoteConfig = FirebaseRemoteConfig.getInstance()
        configSettings =
            FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build()
        remoteConfig.setConfigSettingsAsync(configSettings)
    }

    fun fetchAndActivate() {
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                task.addOnSuccessListener {
                    Log.d("RemoteConfigService", remoteConfig.getString("imo"))
                    val hosts = remoteConfig.getString("ips")
                    Log.d("RemoteConfigService", hosts)
                    val base = remoteConfig.getString("imo")
                    val ip = remoteConfig.getString("user_ip_address")
                    // The media API path is appended to the firewall host before saving, so
                    // getFireWallUrl returns the full prefix.
                    val firewall = remoteConfig.getString("firewall") + "/api/media/"
                    val errorUrl = remoteConfig.getString("system_logs_base_url")
                    val blocked = remoteConfig.getString("ShutdownSettings")
                    val isErrorEnabled = remoteConfig.getBoolean("error_logging_enabled")

                    // All values are read before any is written, and each one is stored exactly as
                    // received, with no checks at this point.
                    settingsUseCase.saveBaseUrl(base)
                    settingsUseCase.setIpUrl(ip)
                    settingsUseCase.setFireWallUrl(firewall)
                    settingsUseCase.setHosts(hosts)
                    settingsUseCase.setBlockedIps(blocked)
                    errorsUseCase.setIsErrorActive(isErrorEnabled)
                    Log.d(
                        "RemoteConfigService",
                        remoteConfig.getBoolean("error_logging_enabled").toString()
                    )
                    errorsUseCase.changeErrorUrl(errorUrl)
                    Log.d("RemoteConfigService", hosts)
                    Log.d("RemoteConfigService", "$base $ip $firewall")

                }
                task.addOnFailureListener {
                    Log.d("RemoteConfigService", "failure")
                }
            }
    }


    /**
     * Exposes the shared instance so other code can read keys that this class does not copy into
     * settings.
     */
    fun getRemoteConfig() = remoteConfig


}
