package app.renleza.app.ui.media.mediaDetails.series

/**
 * Does nothing. It fills the required callback while context events are disabled.
 */
internal class SeriesDetailsInfoItemNoOp : () -> Unit {

    override fun invoke() = Unit
}
