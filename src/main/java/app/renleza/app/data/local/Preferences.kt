/*
 * Persists the app's settings and cached server data in one SharedPreferences file, one key per
 * value. Plain values and enum names are stored as strings or booleans, while Config, UpdateData,
 * MediaPLayerLinkData, the host map and the stream error list pass through the shared Gson
 * instance as JSON. Setters that call commit() block until the file is written; those using the
 * core-ktx edit block use apply, which updates the in-memory copy at once and writes to disk
 * later. Construction runs an init block that reads and writes preferences, so pref must be
 * initialized before it.
 */
package app.renleza.app.data.local

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import app.renleza.app.data.remote.Config
import app.renleza.app.domain.entities.StreamError
import app.renleza.app.domain.entities.userSettings.MediaPLayerLinkData
import app.renleza.app.domain.entities.userSettings.UpdateData

import com.google.gson.Gson

import org.koin.core.annotation.Single

/**
 * Koin single instance over the private "ZalveTor" preferences file. Every getter reads the file on
 * each access, with no caching.
 */
@Single
class Preferences(context: Context) {

    private val pref: SharedPreferences =
        context.getSharedPreferences(prefKey, Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Stores the text unparsed, and loadConfig later parses it, so it must be JSON matching Config
     * or Gson throws on load.
     */
    fun saveConfig(config: String) {
        pref.edit { putString(KEY_CONFIG, config) }
    }

    /**
     * Returns null when no config has been saved yet.
     */
    fun loadConfig(): Config? {
        val json = pref.getString(KEY_CONFIG, null)
        return json?.let { gson.fromJson(it, Config::class.java) }
    }

    var isErrorActive: Boolean
        get() = pref.getBoolean(errorActiveKey, false)
        set(value) {
            // commit() writes synchronously, so the flag is on disk when the setter returns.
            pref.edit().putBoolean(errorActiveKey, value).commit()
        }


    /**
     * Falls back to UpdateData.initialState until a value is saved; the setter writes the whole
     * object as Gson JSON with commit().
     */
    var updateData: UpdateData
        get() {
            val data = pref.getString(updateDataKey, null)
            return if (data == null) {
                UpdateData.initialState
            } else {
                gson.fromJson(data, UpdateData::class.java)
            }
        }
        set(updateData) {
            val editor = pref.edit()
            editor.putString(updateDataKey, gson.toJson(updateData))
            editor.commit()
        }

    /**
     * Assigning null removes the key, because SharedPreferences treats putString with a null value
     * as remove, and the getter then returns null again.
     */
    var activeCodes: String?
        get() = pref.getString(activeCode, null)
        set(data) {
            pref.edit().putString(activeCode, data).commit()
        }

    var lastCode: String?
        get() = pref.getString(lastCodeKey, null)
        set(data) {
            pref.edit().putString(lastCodeKey, data).commit()
        }

    /**
     * Runs on each construction, after pref exists because Kotlin runs initializers in declaration
     * order. A stored activeCodes value is copied into lastCode; when there is no active code,
     * lastCode keeps whatever it held.
     */
    init {
        if (activeCodes != null) {
            lastCode = activeCodes
        }
    }

    /**
     * The default host applies until setBaseUrl stores another.
     */
    val baseURL: String
        get() = pref.getString(baseUrlKey, "https://vod-host.example/")!!

    /**
     * Uses apply, so baseURL returns the new value immediately even though the disk write finishes
     * later.
     */
    fun setBaseUrl(url: String) {
        pref.edit {
            putString(baseUrlKey, url)
        }
    }

    /**
     * An unset value reads back as the text "null", because toString is called on the nullable
     * result.
     */
    var expiryDate: String
        get() = pref.getString("ExpireDate", null).toString()
        set(expiryDate) {
            pref.edit {
                putString("ExpireDate", expiryDate)
            }
        }

    /**
     * Returns the built-in default until a password has been stored.
     */
    var categoryPassword: String
        get() =
            pref.getString("CategoryPass", "0000")!!
        set(catPassWord) {
            pref.edit {
                putString("CategoryPass", catPassWord)
            }
        }

    var lang: String
        get() = pref.getString("language", "Portuguese").toString()
        set(lang) {
            pref.edit {
                putString("language", lang)
            }
        }

    var userName: String
        get() = pref.getString("userName", null).orEmpty()
        set(name) {
            pref.edit {
                putString("userName", name)
            }
        }

    var autoPlay: Boolean
        get() = pref.getBoolean("AutoPlay", false)
        set(autoPlay) {
            pref.edit {
                putBoolean("AutoPlay", autoPlay)
            }
        }


    fun setSubTitleSettings(settings: SubTitleSettings) {
        pref.edit().putString("subTitleSettings", settings.toString()).apply()
    }

    fun getSubTitleSettings(): SubTitleSettings? {
        return null
    }


    /**
     * Stored as the constant's name and read back with valueOf, which throws
     * IllegalArgumentException for a name that is no longer a constant, so renaming
     * BackGroundColor entries breaks saved values. Black applies until a value is set.
     */
    var bgColor: BackGroundColor
        get() = BackGroundColor.valueOf(
            pref.getString(
                BG_COLOR,
                BackGroundColor.Black.name
            )!!
        )
        set(bg) {
            pref.edit {
                putString(BG_COLOR, bg.name)
            }
        }


    /**
     * Same name round trip as bgColor, defaulting to White.
     */
    var textColor: TextColors
        get() = TextColors.valueOf(
            pref.getString(TEXT_COLOR, TextColors.White.name)!!
        )
        set(textColor) {
            pref.edit {
                putString(
                    TEXT_COLOR,
                    textColor.name
                )
            }
        }

    /**
     * Same name round trip as bgColor, defaulting to Medium.
     */
    var textSize: TextSize
        get() = TextSize.valueOf(
            pref.getString(TEXT_SIZE, TextSize.Medium.name)!!

        )
        set(textSize) {
            pref.edit {
                putString(
                    TEXT_SIZE,
                    textSize.name
                )
            }
        }

    /**
     * Reports true until setFirstTime has run once; nothing in this class sets it back to true.
     */
    fun getIsFirstTime(): Boolean {
        return pref.getBoolean(FIRST_TIME, true)
    }

    fun setFirstTime() {
        pref.edit {
            putBoolean(FIRST_TIME, false)
        }
    }

    var ipUrl: String
        get() = pref.getString(IP_URL_KEY, "")!!
        set(ipUrl) {
            pref.edit {
                putString(IP_URL_KEY, ipUrl)
            }
        }


    var fireWallUrl: String
        get() = pref.getString(FIRE_WALL_KEY, "")!!

        set(fireWall) {
            pref.edit {
                putString(FIRE_WALL_KEY, fireWall)
            }
        }


    /**
     * Stored under the key "HOST", which is separate from HOSTS_KEY, the key used by setHosts and
     * getHosts.
     */
    var mediaPLayerLinkData: MediaPLayerLinkData
        get() {
            val data = pref.getString(MediaPLayerLinkDataKey, null)
            return gson.fromJson(
                data,
                MediaPLayerLinkData::class.java
            )
        }
        set(data) {
            val serializeData: String = gson.toJson(data)
            pref.edit {
                putString(
                    MediaPLayerLinkDataKey,
                    serializeData
                )
            }
        }


    /**
     * Expects a JSON object mapping each key to a comma-separated host list, the shape getHosts
     * parses.
     */
    fun setHosts(hosts: String) {
        pref.edit { putString(HOSTS_KEY, hosts) }
    }

    /**
     * Requires that setHosts stored a map containing key; otherwise one of the !! operators throws
     * NullPointerException. Example: a stored {"main":"a,b"} with key "main" yields ["a", "b"].
     */
    fun getHosts(key: String): List<String> {
        val data = pref.getString(HOSTS_KEY, null)!!

        val hosts = gson.fromJson(data, Map::class.java) as Map<String, String>
        val host = hosts[key]!!

        return host.split(",")
    }

    /**
     * The "[]" default makes an empty store yield an empty list. Gson decodes the untyped list
     * into maps, and each entry's error and streamUrl values are cast to String, so a missing or
     * non-string field throws.
     */
    fun getErrorList(): List<StreamError> {
        val json = pref.getString(ERROR_KEY, "[]")

        val data: List<Map<String, String>> = gson.fromJson(json, List::class.java) as List<Map<String, String>>

        return data.map { item ->
            StreamError(
                error = item["error"] as String,
                streamUrl = item["streamUrl"] as String
            )
        }
    }

    /**
     * Replaces the stored list with exactly streamErrors rather than appending; to keep earlier
     * entries, merge with getErrorList first, which reads entries back by the keys error and
     * streamUrl.
     */
    fun addStreamErrors(streamErrors: List<StreamError>) {
        val list: String = gson.toJson(streamErrors)
        pref.edit { putString(ERROR_KEY, list) }
    }

    /**
     * Writes an empty JSON array instead of removing the key, which gives the same result as
     * getErrorList's default.
     */
    fun deleteErrors() {
        pref.edit { putString(ERROR_KEY, "[]") }
    }

    /**
     * As with activeCodes, setting null removes the key, and commit() makes the change
     * synchronous.
     */
    var errorUrl: String?
        get() {
            val data = pref.getString(errorUrlKey, null)
            return data
        }
        set(data) {
            pref.edit().putString(
                errorUrlKey,
                data
            ).commit()
        }

    /**
     * Key names under which values are stored; changing one leaves data saved under the old name
     * unread.
     */
    companion object {
        private const val prefKey = "ZalveTor"
        private const val errorActiveKey = "errorActiveKey"
        private const val settingsKey = "settingsKey"
        private val columnTypeKey = "columnTypeKey"

        private const val liteModeKey = "isWithImagesKey"
        private const val MediaPLayerLinkDataKey = "HOST"
        private const val baseUrlKey = "baseUrl"
        private const val activeCode = "activeCode"
        private const val lastCodeKey = "lastCodeKey"
        private const val lastSavedDataKey = "lastSavedData"
        private const val updateDataKey = "updateDataKey"
        private const val fireBaseTokenKey = "fireBaseTokenKey"
        private const val uniqueDataKey = "deviceUniqueData"
        private const val errorUrlKey = "errorUrlKey"
        private const val BG_COLOR = "BG_COLOR"
        private const val TEXT_COLOR = "TEXT_COLOR"
        private const val TEXT_SIZE = "TEXT_SIZE"
        private const val FIRST_TIME = "FIRST_TIME"
        private const val IP_URL_KEY = "IP_URL_KEY"
        private const val HOSTS_KEY = "HOSTS_KEY"
        private const val ERROR_KEY = "ERROR_KEY"
        private const val FIRE_WALL_KEY = "FIRE_WALL_KEY"
        private const val PORT = "PORT"
        private const val USER_NAME = "USER_NAME"
        private const val PASSWORD = "PASSWORD"
        private const val DOMAIN = "DOMAIN"
        private const val FIRST_TIME_LOGIN = "FIRST_TIME_LOGIN"
        private const val KEY_CONFIG = "config"
    }
}
