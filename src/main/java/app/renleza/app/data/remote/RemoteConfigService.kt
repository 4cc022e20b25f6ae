/*
 * Wraps the Firebase Remote Config singleton and applies its fetch settings once, at construction.
 */
package app.renleza.app.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class RemoteConfigService {
    val remoteConfig = FirebaseRemoteConfig.getInstance()
    private val configSettings = FirebaseRemoteConfigSettings.Builder().apply {
        // A zero interval lets every fetch reach the server instead of reusing cached values.
        setMinimumFetchIntervalInSeconds(0)
    }.build()

    init {
        remoteConfig.setConfigSettingsAsync(configSettings)
    }
}
