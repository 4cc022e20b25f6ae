package app.renleza.app.ui.players.controls

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to showSubtitleTypeDialog. The receiver must be a PlayerController, or invoke
 * throws ClassCastException.
 */
internal class ShowSubtitleTypeDialogRef(
    receiver: Any,
) : FunctionReferenceImpl(
    0,
    receiver,
    PlayerController::class.java,
    "showSubtitleTypeDialog",
    "showSubtitleTypeDialog()V",
    0,
),
    () -> Unit {
    override fun invoke() {
        (receiver as PlayerController).showSubtitleTypeDialog()
    }
}
