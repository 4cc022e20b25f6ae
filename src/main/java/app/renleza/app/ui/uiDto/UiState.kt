/*
 * It lists the three load phases a screen can show.
 */
package app.renleza.app.ui.uiDto

enum class UiState
{
    Loading,
    Success,
    Failure
}
