/*
 * Formats millisecond timestamps as day/month/year text in the default locale and time zone.
 */
package app.renleza.app.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {

    /**
     * The timestamp is in milliseconds.
     */
    fun getDateStringFromTimestamp(timestamp: Long): String {
        return SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(timestamp))
    }
}
