package app.renleza.app.ui.players.controls

internal class PlayerCurrentTimeProvider(
    private val controller: PlayerController,
) : () -> Long {
    override fun invoke(): Long {
        // The value is read on each call, so callers always see the latest tracked position.
        return controller.currentTime.longValue
    }
}
