/*
 * Maps lowercase title strings to media kinds and back again.
 */
package app.renleza.app.ui.uiDto

enum class MediaType(val title: String) {
    Movie("movie"), Series("series"), Episode("episode"), Live("live");

    companion object {
        fun fromString(
            title: String
        ): MediaType {
            // Matching is exact, so "Movie" finds nothing and the non-null assertion throws a
            // NullPointerException.
            entries.find { it.title == title }!!
                .let { return it }
        }
    }
}
