/*
 * Holds five per-section update flags, and the app counts as needing an update until every flag is
 * true.
 */
package app.renleza.app.domain.entities.userSettings

data class UpdateData(
    val isCategoryUpdated: Boolean,
    val isMoviesUpdated: Boolean,
    val isSeriesUpdated: Boolean,
    val isLiveUpdated: Boolean,
    val isLastUpdatesUpdated: Boolean
){
    companion object {
        /**
         * Defined as a getter, so each access builds a new all-false instance.
         */
        val initialState
            get() = UpdateData(
                isCategoryUpdated = false,
                isMoviesUpdated = false,
                isSeriesUpdated = false,
                isLiveUpdated = false,
                isLastUpdatesUpdated = false
            )

    }
    /**
     * Any one false flag yields true; for example, only isLiveUpdated false still returns true.
     */
    fun isAppNeedUpdate():Boolean{
        return (!isCategoryUpdated || !isMoviesUpdated || !isLiveUpdated || !isSeriesUpdated || !isLastUpdatesUpdated)
    }
}
