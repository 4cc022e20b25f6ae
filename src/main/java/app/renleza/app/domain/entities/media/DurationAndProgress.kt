/*
 * Carries a row's duration and progress, read by Room with column "id" mapped to internalId.
 */
package app.renleza.app.domain.entities.media

import androidx.room.ColumnInfo

data class DurationAndProgress(
    @ColumnInfo(name = "id")
    val internalId: Int,
    val duration: Long,
    val progress: Long
) {
    /**
     * Progress 30, duration 120 gives 0.25; zero duration gives NaN or infinity, so check hasRatio
     * first.
     */
    fun getProgressRatio(): Double {
        return progress / duration.toDouble()
    }

    fun hasRatio(): Boolean {
        return duration > 0
    }
}
