/*
 * Contract with two no-argument, no-result callbacks for next and previous commands.
 */
package app.renleza.app.ui.players.controls

interface ListPlayer {

    fun onNext()

    fun onPrevious()

}
