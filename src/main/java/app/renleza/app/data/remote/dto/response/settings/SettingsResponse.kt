/*
 * Carries the settings returned by the remote API, deserialized by Gson with each snake_case JSON
 * key bound to a property through SerializedName.
 */
package app.renleza.app.data.remote.dto.response.settings

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String defaulting to null, so a key missing from the response
 * leaves that field null, and callers must handle null for each one.
 */
data class SettingsResponse(
    @SerializedName("first_sub_code")
    val firstSubCode: String? = null,
    @SerializedName("first_sub_qr_code")
    val firstSubQrCode: String? = null,
    @SerializedName("lang")
    val lang: String? = null,
    @SerializedName("password_category")
    val passwordCategory: String? = null,
    @SerializedName("qr_android")
    val qrAndroid: String? = null,
    @SerializedName("qr_iphone")
    val qrIphone: String? = null,
    @SerializedName("rc")
    val rc: String? = null,
    @SerializedName("rc_qr_android")
    val rcQrAndroid: String? = null,
    @SerializedName("rc_qr_iphone")
    val rcQrIphone: String? = null,
    @SerializedName("second_sub_code")
    val secondSubCode: String? = null,
    @SerializedName("second_sub_qr_code")
    val secondSubQrCode: String? = null,
    @SerializedName("storage_firebase_link")
    val storageFirebaseLink: String? = null
)
