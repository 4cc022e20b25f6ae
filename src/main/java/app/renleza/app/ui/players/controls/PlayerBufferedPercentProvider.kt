package app.renleza.app.ui.players.controls

internal class PlayerBufferedPercentProvider(
    private val controller: PlayerController,
) : () -> Int {
    override fun invoke(): Int {
        // The value is read on each call, not captured once at construction.
        return controller.currentBufferedPercentage.intValue
    }
}
