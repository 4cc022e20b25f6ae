/*
 * Pairs a series' shared media details with its episode lists, grouped under Int keys.
 */
package app.renleza.app.domain.entities.media.series

import app.renleza.app.domain.entities.media.shared.MediaSharedDetails

data class SeriesDetails(
    val details: MediaSharedDetails,
    val seasons: Map<Int, List<Episode>>,
)
