/*
 * Keeps playback stream errors in Preferences and uploads them in one bulk request. addError
 * appends to the stored list and getErrors reads it back. uploadErrors turns each entry into
 * "streamUrl:error" and sends the list with account and device details. It clears the store only
 * when the server reports success. The flag set through setErrorActive and the URL set through
 * setErrorUrl control whether and where that upload goes.
 */
package app.renleza.app.data.repository

import android.util.Log

import app.renleza.app.common.getDeviceName
import app.renleza.app.data.local.Preferences
import app.renleza.app.data.remote.dto.requests.bulk.BulkErrors
import app.renleza.app.data.remote.dto.response.NormalResponse
import app.renleza.app.data.remote.retrofit.RetrofitWrapper
import app.renleza.app.domain.entities.StreamError
import app.renleza.app.domain.repository.ErrorRepository

class ErrorRepositoryImpl(
    private val preferences: Preferences,
    private val retrofitWrapper: RetrofitWrapper
) : ErrorRepository {

    override fun isErrorActive(): Boolean {
        return preferences.isErrorActive
    }

    override fun setErrorActive(value: Boolean) {
        preferences.isErrorActive = value
    }

    override fun addError(streamError: StreamError) {
        // Reads the stored list and passes it back with the new error appended, so order follows
        // insertion and duplicates are kept.
        val currentList = preferences.getErrorList()
        preferences.addStreamErrors(currentList + streamError)
    }

    override fun getErrors(): List<StreamError> {
        return preferences.getErrorList()

    }

    override suspend fun uploadErrors() {
        runCatching {
            Log.d("ErrorRepositoryImpl", "uploadErrors")
            // When no error URL has been set, a fixed host is used; a stored base "h" gives
            // "h/api/logs".
            val url = "${preferences.errorUrl ?: "https://errors.example"}/api/logs"
            val code = preferences.activeCodes.orEmpty()
            val mediaData = preferences.mediaPLayerLinkData
            val errors = getErrors().map { "${it.streamUrl}:${it.error}" }
            Log.d("ErrorRepositoryImpl",  preferences.errorUrl.toString())
            Log.d("ErrorRepositoryImpl",  errors.toString())
            Log.d("ErrorRepositoryImpl",  preferences.isErrorActive.toString())

            // Because runCatching is inline, this return exits uploadErrors itself, so nothing is
            // sent when the list is empty or uploading is switched off.
            if (errors.isEmpty() || preferences.isErrorActive.not()) return


            runCatching {
                val body = BulkErrors(
                    active_code = code,
                    username = mediaData.userName,
                    password = mediaData.password,
                    error_description = errors.toTypedArray(),
                    app_name = "mycn",
                    list_name = mediaData.hostKey,
                    domain = preferences.baseURL,
                    device_name = getDeviceName()
                )
                retrofitWrapper.instance.sendBulkErrors(url, body)
            }.fold(onSuccess = {
                runCatching {
                    // A response of any other type throws here and is caught, so the errors stay
                    // stored for a later upload.
                    val response = it as NormalResponse
                    Log.d("ErrorRepositoryImpl", response.toString())
                    if (response.status){
                        preferences.deleteErrors()
                    }
                }.getOrNull()
            }, onFailure = {
            })
        }.getOrNull()
    }

    override fun setErrorUrl(url: String) {
        preferences.errorUrl = url
    }

}
