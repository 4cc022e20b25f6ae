package app.renleza.app.ui.players.controls

/**
 * Identity int mapper.
 */
internal object IdentityIntMapperA : (Int) -> Int {
    /**
     * Returns its input unchanged, for example 5 gives 5.
     */
    override fun invoke(value: Int) = value
}
