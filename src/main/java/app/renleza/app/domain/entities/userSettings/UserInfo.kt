/*
 * Holds the user code and expiration date as strings, plus a version string with a default.
 */
package app.renleza.app.domain.entities.userSettings

data class UserInfo(
    val code: String,
    val expirationDate: String,
    val versionNumber: String = "2.63"
)
