package app.renleza.app.ui.players.controls

/**
 * One shared no-op for slots that need a Float callback but must ignore it.
 */
internal object BottomControlsNoOpFloat : (Float) -> Unit {
    override fun invoke(p1: Float) {
    }
}
