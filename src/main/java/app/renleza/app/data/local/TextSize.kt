/*
 * Size levels saved by name through Preferences.textSize; renaming breaks stored values.
 */
package app.renleza.app.data.local

enum class TextSize {
    Small,
    Medium,
    Large
}
