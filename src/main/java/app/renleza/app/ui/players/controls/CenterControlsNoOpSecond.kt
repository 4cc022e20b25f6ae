package app.renleza.app.ui.players.controls

/**
 * A second shared no-op, separate from CenterControlsNoOpFirst, with the same empty behaviour.
 */
internal object CenterControlsNoOpSecond : () -> Unit {
    override fun invoke() {
    }
}
