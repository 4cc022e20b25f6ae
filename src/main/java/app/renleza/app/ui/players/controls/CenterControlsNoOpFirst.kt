package app.renleza.app.ui.players.controls

/**
 * One shared no-op for slots that need a callback but must do nothing.
 */
internal object CenterControlsNoOpFirst : () -> Unit {
    override fun invoke() {
    }
}
