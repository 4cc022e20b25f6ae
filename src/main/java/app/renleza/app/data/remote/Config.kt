/*
 * Gson-mapped root of the remote config, holding the ShutdownSettings object.
 */
package app.renleza.app.data.remote

import com.google.gson.annotations.SerializedName

data class Config(
    @SerializedName("ShutdownSettings")
    val shutdownSettings: ShutdownSettings
)
