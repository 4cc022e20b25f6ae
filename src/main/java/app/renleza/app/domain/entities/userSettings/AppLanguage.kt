/*
 * Fixed set of three app languages, each carrying a short language tag.
 */
package app.renleza.app.domain.entities.userSettings

enum class AppLanguage(val langTag: String) {
    English("en"),
    Arabic("ar"),
    Portuguese("pt")
}
