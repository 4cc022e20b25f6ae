/*
 * Maps subtitle DTOs either to domain Subtitle objects or to "url,name" strings grouped by
 * language.
 */
package app.renleza.app.data.remote.dto

import app.renleza.app.domain.entities.media.shared.Subtitle

/**
 * Any null field throws NullPointerException.
 */
internal fun SubtitlesRemoteWrapper.SubtitleRemoteDto.toSubtitle() = Subtitle(
    lang = lang!!,
    url = url!!,
    name = name!!
)

/**
 * A null list gives an empty map, null entries are skipped, null fields become empty strings, and
 * entries keep their input order within each language.
 */
internal fun List<SubtitlesRemoteWrapper.SubtitleRemoteDto?>?.toSubtitleMap(): Map<String, List<String>> {
    val subtitleMap = mutableMapOf<String, MutableList<String>>()

    orEmpty().forEach { subtitle ->
        if (subtitle == null) return@forEach
        val lang = subtitle.lang.orEmpty()
        val url = subtitle.url.orEmpty()
        val name = subtitle.name.orEmpty()

        if (subtitleMap.containsKey(lang)) {
            subtitleMap[lang]?.add("$url,$name")
        } else {
            subtitleMap[lang] = mutableListOf("$url,$name")
        }
    }

    return subtitleMap
}
