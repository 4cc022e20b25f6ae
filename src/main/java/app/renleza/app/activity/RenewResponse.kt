/*
 * Gson model for the renewal JSON read from remote config. SerializedName maps the hyphenated and
 * snake_case keys onto these properties.
 */
package app.renleza.app.activity

import com.google.gson.annotations.SerializedName

data class RenewResponse(
    val status: Boolean,
    val xpn: String,
    @SerializedName("test-list")
    val testList: List<String>,
    val welcome: String,
    @SerializedName("qr_code")
    val qrCode: QrCode,

    ) {
    data class QrCode(
        val image: String
    )
}
