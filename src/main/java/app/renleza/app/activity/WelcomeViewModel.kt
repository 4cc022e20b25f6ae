/*
 * Decides whether to show a renewal dialog by fetching Firebase Remote Config, parsing a renewal
 * JSON object and an expiry list, and checking both against the stored media player host key. The
 * fetch starts at construction. On success it fills renewResponse and expireList and updates
 * shallShowDialogState, which Compose can observe. clearData logs out, resets the update flags and
 * hides the dialog.
 */
package app.renleza.app.activity

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.renleza.app.domain.entities.userSettings.UpdateData
import app.renleza.app.domain.repository.UserSettingRepository
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WelcomeViewModel : ViewModel(), KoinComponent {
    private val userSettingRepository: UserSettingRepository by inject()
    private val remoteConfig = Firebase.remoteConfig
    lateinit var renewResponse: RenewResponse
    val gson = Gson()
    val shallShowDialogState = mutableStateOf(false)
    var expireList: List<String> = emptyList()


    init {
        initRemoteConfig()
        Log.d("bbbbbbbbbbbbb", "vvvvvvvvvvvvvvvvvvvvpsdfmsd;v")
    }

    /**
     * The listeners run only after the fetch completes, so renewResponse stays uninitialised until
     * a successful parse.
     */
    fun initRemoteConfig() {
        remoteConfig.fetchAndActivate().addOnSuccessListener {
            try {
                Log.d("bbbbbbbbbbbbb", "vvvvvvvvvvvvvvvvvvvvv")
                val xvalue = remoteConfig.getString("renewlist")
                // If parsing throws, the catch swallows the error, so expireList keeps its old
                // value and the dialog state is not changed.
                renewResponse = gson.fromJson(xvalue, RenewResponse::class.java)
                Log.d("bbbbbbbbbbbbb", renewResponse.testList.toString())
                Log.d("bbbbbbbbbbbbb", renewResponse.status.toString())
                Log.d(
                    "bbbbbbbbbbbbb",
                    userSettingRepository.getMediaPlayerData().hostKey.toString()
                )
                val Exvalue = remoteConfig.getString("expire")
                // TypeToken keeps the List<String> generic type, so Gson can turn a JSON string
                // array into this list.
                expireList = gson.fromJson(Exvalue, object : TypeToken<List<String>>() {}.type)

                // This is reached only after both values parse; renewResponse is lateinit and
                // would throw if read earlier.
                shallShowTheDialog()
            } catch (e: Throwable) {
                // Malformed or missing remote config values are ignored
            }
        }.addOnFailureListener {
            Log.d("vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv", it.toString())
        }

    }

    /**
     * True only when status is true and testList contains the current host key. For example, a
     * false status hides the dialog whatever the list holds.
     */
    fun shallShowTheDialog() {
        shallShowDialogState.value =
            (renewResponse.status && renewResponse.testList.contains(userSettingRepository.getMediaPlayerData().hostKey))

    }

    /**
     * expireList starts empty, so this returns false until a fetch succeeds.
     */
    fun isExpirationDate() =
        expireList.contains(userSettingRepository.getMediaPlayerData().hostKey)

    /**
     * The steps run in order inside viewModelScope, so the dialog is hidden only after logout and
     * the flag reset have returned.
     */
    fun clearData() {
        viewModelScope.launch {
            userSettingRepository.logout()
            userSettingRepository.setUpdateData(UpdateData(false, false, false, false, false))
            shallShowDialogState.value = false
        }
    }
}
