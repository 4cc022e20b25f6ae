// Stand-in for Firebase Remote Config (firebase-config is not served and its servers can't be
// reached). fetchAndActivate reads the values from the JSON object in the file named by the system
// property "remoteconfig.file" (e.g. -Dremoteconfig.file=/tmp/remote-config.json), such as
//   {"imo": "http://127.0.0.1:8080/", "ips": {"local": "http://127.0.0.1:8080"},
//    "error_logging_enabled": true, "expire": []}
// A string value is kept as it is; any other JSON value as its JSON text, as the console keeps it.
// Without the property or a readable file the fetch fails, as it does offline.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonParser
import java.io.File
import java.io.IOException

class FirebaseRemoteConfig private constructor() {

    @Volatile
    private var values: Map<String, String> = emptyMap()

    @Volatile
    private var settings = FirebaseRemoteConfigSettings.Builder().build()

    @Volatile
    private var fetchedAt = 0L

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /**
     * Completes with true when the activated values differ from the ones before. Within the
     * minimum fetch interval of the last fetch, the values stay and it completes with false.
     */
    fun fetchAndActivate(): Task<Boolean> {
        val now = System.currentTimeMillis()
        if (fetchedAt > 0 && now - fetchedAt < settings.minimumFetchIntervalInSeconds * 1000)
            return Tasks.forResult(false)
        return try {
            val path = System.getProperty(FILE_PROPERTY) ?: throw IOException("$FILE_PROPERTY is not set")
            val fetched = JsonParser.parseString(File(path).readText()).asJsonObject.entrySet()
                .associate { (key, value) -> key to if (value.isJsonPrimitive) value.asString else value.toString() }
            val changed = fetched != values
            values = fetched
            fetchedAt = now
            Tasks.forResult(changed)
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    fun getString(key: String): String = values[key] ?: ""

    fun getBoolean(key: String): Boolean = getString(key).toBoolean()

    companion object {
        private const val FILE_PROPERTY = "remoteconfig.file"
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        // twelve hours unless the app asks for another interval
        private var minimumFetchIntervalInSeconds = 12 * 60 * 60L

        fun setMinimumFetchIntervalInSeconds(duration: Long) =
            apply { minimumFetchIntervalInSeconds = duration }

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
