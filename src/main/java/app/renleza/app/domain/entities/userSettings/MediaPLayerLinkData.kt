/*
 * Immutable bundle of connection strings: host, domain, port, credentials and host key.
 */
package app.renleza.app.domain.entities.userSettings

data class MediaPLayerLinkData(
    val host: String,
    val domainName: String,
    val port: String,
    val userName: String,
    val password: String,
    val hostKey: String,
)
