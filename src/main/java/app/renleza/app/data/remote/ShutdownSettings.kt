/*
 * Holds an enabled flag and UrlItem list, which Gson maps by field name.
 */
package app.renleza.app.data.remote

data class ShutdownSettings(
    val enabled: Boolean, val urls: List<UrlItem>
)
