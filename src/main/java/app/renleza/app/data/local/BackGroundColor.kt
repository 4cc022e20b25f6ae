/*
 * Background choices whose constant names Preferences.bgColor saves, so renaming one breaks values
 * already stored.
 */
package app.renleza.app.data.local

enum class BackGroundColor {
    Black,
    White,
    None
}
