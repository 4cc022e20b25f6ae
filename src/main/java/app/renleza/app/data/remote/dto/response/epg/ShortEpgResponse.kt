/*
 * Wraps the epg_listings array of a short EPG reply, which may be null, so callers must handle its
 * absence.
 */
package app.renleza.app.data.remote.dto.response.epg

data class ShortEpgResponse(
    val epg_listings: List<EpgListings>?
)
