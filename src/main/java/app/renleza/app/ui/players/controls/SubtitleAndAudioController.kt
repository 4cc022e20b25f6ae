/*
 * Connects an ExoPlayer and its DefaultTrackSelector so that subtitle and audio tracks can be
 * chosen, an external WebVTT subtitle file can be switched in, and the SubtitleView can be styled
 * from user settings. getAudioFromTracks lists audio as pairs of label and token, and setAudio
 * accepts those tokens, plain numbers, language codes or the same labels. Subtitles are listed by
 * getSubtitlesFromTracks and chosen with setSubtitlesByFormatId. Selection goes through the
 * selector's mapped track info, so these calls do nothing until the player has prepared media.
 * Loading external subtitles replaces the media item, restores the position and reapplies the
 * style, so subtitleView must be assigned first.
 */
package app.renleza.app.ui.players.controls

import android.graphics.Color
import android.graphics.Color.TRANSPARENT
import android.net.Uri
import android.util.TypedValue.COMPLEX_UNIT_PX
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.CaptionStyleCompat.EDGE_TYPE_NONE
import androidx.media3.ui.SubtitleView
import app.renleza.app.data.local.BackGroundColor
import app.renleza.app.data.local.TextColors
import app.renleza.app.data.local.TextSize
import app.renleza.app.domain.entities.media.shared.Subtitle
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase
import app.renleza.app.ui.players.builder.CinemaPrimeExoPlayerBuilder
import com.google.common.collect.ImmutableList
import java.util.HashMap
import java.util.Locale

/**
 * Handles all subtitle and audio track operations: getting tracks, setting subtitles/audio,
 * configuring subtitle appearance, and managing external subtitles.
 */
class SubtitleAndAudioController(
    private val cinemaPrimeExoPlayerBuilder: CinemaPrimeExoPlayerBuilder,
    private val accessUserSettingsUseCase: UserSettingsUseCase
) {
    /**
     * Read once at construction, while each subtitle call reads the builder's trackSelector again.
     */
    private val player: ExoPlayer = cinemaPrimeExoPlayerBuilder.player

    /**
     * Must be assigned before changeSubtitleConfig or playWithExternalSubtitles runs, because the
     * styling code dereferences it with !!.
     */
    var subtitleView: SubtitleView? = null

    private var lastAccessedInternalSubtitles: Map<String, String> = emptyMap()
    /**
     * Replaced with the full map on each call to getAudioFromTracks.
     */
    private var lastAccessedInternalAudio: Map<String, String> = emptyMap()
    /**
     * Set only when setSubtitlesByFormatId finds a matching track, and reset to null by
     * clearSubtitle.
     */
    var currentInternalSubtitle: Track? = null
    /**
     * Set by playWithExternalSubtitles and cleared by clearSubtitle; removeExternalSubtitle leaves
     * it unchanged.
     */
    var currentExternalSubtitle: Subtitle? = null
    var currentSelectedAudio: String = ""

    /**
     * Scans every text renderer's groups for a format whose id equals the track's format id and
     * overrides that renderer to the first match. It returns silently, leaving
     * currentInternalSubtitle unchanged, when there is no mapped info or no match.
     */
    @OptIn(UnstableApi::class)
    fun setSubtitlesByFormatId(track: Track) {
        val trackSelector = cinemaPrimeExoPlayerBuilder.trackSelector
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo ?: return

        for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
            if (mappedTrackInfo.getRendererType(rendererIndex) != C.TRACK_TYPE_TEXT) continue

            val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
            for (groupIndex in 0 until trackGroups.length) {
                val trackGroup = trackGroups[groupIndex]
                for (trackIndex in 0 until trackGroup.length) {
                    val format = trackGroup.getFormat(trackIndex)
                    if (format.id == track.format.id) {
                        // Override indices are relative to this renderer's TrackGroupArray, not to
                        // player.currentTracks, so the Track's own group index is not used here;
                        // matching by format id links the two numbering schemes.
                        val newOverride = DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex)

                        // Re-enables the renderer, which clearSubtitle may have disabled, so that
                        // the override can take effect.
                        val newParameters = trackSelector.buildUponParameters()
                            .setRendererDisabled(rendererIndex, false)
                            .setSelectionOverride(rendererIndex, trackGroups, newOverride)
                            .build()

                        // The return after the first match means that when several formats share
                        // an id, only the first one is selected.
                        currentInternalSubtitle = track
                        trackSelector.setParameters(newParameters)
                        return
                    }
                }
            }
        }
    }

    /**
     * Clears both current-subtitle fields, disables every text renderer and drops its overrides,
     * then resumes playback even if the player was paused.
     */
    @OptIn(UnstableApi::class)
    fun clearSubtitle() {
        currentInternalSubtitle = null
        currentExternalSubtitle = null
        val trackSelector = cinemaPrimeExoPlayerBuilder.trackSelector
        val params = trackSelector.buildUponParameters()
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo

        // With no mapped info, no renderer index is known, so the parameters are pushed back
        // unchanged.
        mappedTrackInfo?.let {
            for (rendererIndex in 0 until it.rendererCount) {
                if (it.getRendererType(rendererIndex) == C.TRACK_TYPE_TEXT) {
                    params.setRendererDisabled(rendererIndex, true)
                        .clearSelectionOverrides(rendererIndex)
                }
            }
        }

        trackSelector.setParameters(params.build())
        player.play()
    }

    @OptIn(UnstableApi::class)
    /**
     * Returns a map of *unique* display labels to the *token* used to select the track via setAudio().
     *
     * Rules:
     *  - If a track has a real BCP-47 language, use it as the token (e.g., "en", "pt-BR").
     *  - If a track is undetermined (language == "und" or blank), use the index token: "a{roleIdx}:t{trackPos}".
     */
    fun getAudioFromTracks(): Map<String, String> {
        // Example: audio groups ["en","en"] and ["und"] give "English"→"en", "English #2"→"en" and
        // "Track"→"a1:t0", with the names shown in an English device locale.
        val tracks = player.currentTracks
        val languagesMap = mutableMapOf<String, String>()
        val languageCount = HashMap<String, Int>()

        // Counts only audio groups, so the a-number in a token matches the way setAudio counts
        // groups when it parses that token.
        var audioRoleIndex = 0
        for (group in tracks.groups) {
            if (group.type != androidx.media3.common.C.TRACK_TYPE_AUDIO) continue
            for (trackIndex in 0 until group.length) {
                val format = group.getTrackFormat(trackIndex)

                // Build a stable, human label
                val baseLabel = displayNameFor(format)

                // Make it unique: "English", "English #2", "English #3", ...
                val count = languageCount.getOrDefault(baseLabel, 0)
                val uniqueLabel = if (count == 0) baseLabel else "$baseLabel #${count + 1}"
                languageCount[baseLabel] = count + 1

                // Build token:
                // - If language is a known code, use it (selectable by setAudio)
                // - Otherwise fallback to "a{roleIndex}:t{trackPos}" (also selectable)
                val token = format.language
                    ?.trim()
                    ?.takeIf { it.isNotBlank() && !it.equals("und", ignoreCase = true) }
                    ?.replace('_', '-')
                    ?: "a${audioRoleIndex}:t${trackIndex}"

                // Two tracks with the same code get distinct labels but the same token, and
                // setAudio resolves a code to the first matching track.
                languagesMap[uniqueLabel] = token
            }
            audioRoleIndex++
        }

        lastAccessedInternalAudio = languagesMap
        return languagesMap
    }


    @OptIn(UnstableApi::class)
    private fun displayNameFor(format: Format): String {
        val tag = format.language?.trim()?.takeIf { it.isNotBlank() && !it.equals("und", true) }?.replace('_', '-')
        val loc = tag?.let { java.util.Locale.forLanguageTag(it) }
        return loc?.getDisplayName(java.util.Locale.getDefault())?.takeIf { it.isNotBlank() }
            ?: format.label?.takeIf { it.isNotBlank() }
            ?: "Track"
    }

    @OptIn(UnstableApi::class)
    fun setAudio(request: String?): Boolean {
        val selector = player.trackSelector as? DefaultTrackSelector ?: return false
        selector.currentMappedTrackInfo ?: return false

        val target = (request ?: "").trim()
        // Null, blank or "off" in any case disables audio entirely.
        val wantDisabled = target.isEmpty() || target.equals("off", true)

        val params = selector.parameters
        // Starts from the current parameters with audio overrides removed, so each success
        // replaces the earlier choice; when nothing matches, this builder is never applied and the
        // old selection stays.
        val b = params.buildUpon()
            // clear any previous AUDIO overrides
            .clearOverridesOfType(C.TRACK_TYPE_AUDIO)

        if (wantDisabled) {
            b.setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true)
            selector.setParameters(b.build())
            return true
        } else {
            // if re-enabling audio, make sure it's not disabled
            b.setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false)
        }

        // --- 1) Support index token: a{2}:t{3} or A2:T3
        val idxMatch = Regex("a(\\d+):t(\\d+)").matchEntire(target.lowercase())
        // Lowercasing lets "A2:T3" parse, and matchEntire needs the whole string to fit. For
        // example, "a1:t0" selects the first track of the second audio group. A track number out
        // of range returns false without trying the later forms.
        if (idxMatch != null) {
            val aIdx = idxMatch.groupValues[1].toInt()
            val tIdx = idxMatch.groupValues[2].toInt()
            var audioRoleIdx = 0
            for (group in player.currentTracks.groups) {
                if (group.type != C.TRACK_TYPE_AUDIO) continue
                if (audioRoleIdx == aIdx) {
                    if (tIdx in 0 until group.length) {
                        selector.setParameters(
                            b.setOverrideForType(
                                TrackSelectionOverride(group.mediaTrackGroup, listOf(tIdx))
                            ).build()
                        )
                        return true
                    }
                    return false
                }
                audioRoleIdx++
            }
            // There are fewer audio groups than the requested a-number.
            return false
        }

        // --- 2) Support numeric "index" across all audio tracks in order (1-based first, then 0-based)
        if (target.all(Char::isDigit)) {
            // Digits that overflow Int give null and fall through to the language matching. With
            // three audio tracks, "3" picks the third track in the 1-based pass. Because that pass
            // already covers 1 up to the track count, the 0-based pass can only succeed for "0",
            // which picks the first track.
            val wanted = target.toIntOrNull()
            if (wanted != null) {
                var k = 0
                for (group in player.currentTracks.groups) {
                    if (group.type != C.TRACK_TYPE_AUDIO) continue
                    for (i in 0 until group.length) {
                        k++
                        if (k == wanted) {
                            selector.setParameters(
                                b.setOverrideForType(
                                    TrackSelectionOverride(group.mediaTrackGroup, listOf(i))
                                ).build()
                            )
                            return true
                        }
                    }
                }

                var zeroBased = 0
                for (group in player.currentTracks.groups) {
                    if (group.type != C.TRACK_TYPE_AUDIO) continue
                    for (i in 0 until group.length) {
                        if (zeroBased == wanted) {
                            selector.setParameters(
                                b.setOverrideForType(
                                    TrackSelectionOverride(group.mediaTrackGroup, listOf(i))
                                ).build()
                            )
                            return true
                        }
                        zeroBased++
                    }
                }
            }
            // fallthrough to label/code matching if numeric wasn't a neat index
        }

        // --- 3) Match language code or pretty display name
        // First pass: BCP-47 language compare
        for (group in player.currentTracks.groups) {
            // The first audio track whose language shares the target's primary subtag wins, so
            // "en-GB" selects an earlier "en-US" track before any exact "en-GB" track.
            if (group.type != C.TRACK_TYPE_AUDIO) continue
            for (i in 0 until group.length) {
                val f = group.getTrackFormat(i)
                if (langMatches(f, target)) {
                    selector.setParameters(
                        b.setOverrideForType(
                            TrackSelectionOverride(group.mediaTrackGroup, listOf(i))
                        ).build()
                    )
                    return true
                }
            }
        }

        // Second pass: pretty display name compare (ensures the same names the UI shows)
        run {
            // Labels are rebuilt with the same counter as getAudioFromTracks, so "English #2"
            // picks the track listed under that label as long as the tracks and device locale have
            // not changed since the listing.
            val normalized = target.lowercase()
            // Recompute the *same uniqueness logic* used in getAudioFromTracks(), across all groups
            val counts = HashMap<String, Int>()
            for (group in player.currentTracks.groups) {
                if (group.type != C.TRACK_TYPE_AUDIO) continue

                for (i in 0 until group.length) {
                    val f = group.getTrackFormat(i)
                    val base = displayNameFor(f)
                    val occurrence = counts.getOrDefault(base, 0)
                    val uniqueLabel = if (occurrence == 0) base else "$base #${occurrence + 1}"
                    counts[base] = occurrence + 1

                    val comparison = uniqueLabel.lowercase()
                    // A null label becomes "", which can never equal the target because an empty
                    // target has already returned.
                    val fallbackLabel = (f.label ?: "").lowercase()

                    if (comparison == normalized || fallbackLabel == normalized) {
                        selector.setParameters(
                            b.setOverrideForType(
                                TrackSelectionOverride(group.mediaTrackGroup, listOf(i))
                            ).build()
                        )
                        return true
                    }
                }
            }
        }

        // Nothing matched, and the prepared builder is discarded, so the earlier audio selection
        // remains.
        return false
    }

    @OptIn(UnstableApi::class)
    private fun langMatches(format: Format, targetRaw: String): Boolean {
        val lang = format.language?.trim().orEmpty()
        if (lang.isBlank() || lang.equals("und", true)) return false

        // exact equal (case-insensitive), or same primary language tag (e.g., en vs en-US)
        val primary = lang.substringBefore('-').lowercase()
        val wantedPrimary = targetRaw.substringBefore('-').lowercase()

        if (lang.equals(targetRaw, true)) return true
        if (primary == wantedPrimary) return true

        return false
    }


    @OptIn(UnstableApi::class)
    fun getSubtitlesFromTracks(): Map<String, Track> {
        val tracks = player.currentTracks
        val subtitlesMap = HashMap<String, Track>()
        var groupIndex = 0

        // groupIndex counts every track group, not only text groups
        for (group in tracks.groups) {
            if (group.type == C.TRACK_TYPE_TEXT) {
                for (trackIndex in 0 until group.length) {
                    val subtitleFormat = group.getTrackFormat(trackIndex)
                    val languageCode = subtitleFormat.language ?: "und"
                    val languageName = try {
                        val locale = Locale(languageCode)
                        locale.displayLanguage
                    } catch (e: Exception) {
                        Unit
                    }
                    val languageKey = "$languageName ($groupIndex:$trackIndex)"
                    val track = Track(groupIndex, trackIndex, subtitleFormat)
                    subtitlesMap[languageKey] = track
                }
            }
            groupIndex++
        }

        return subtitlesMap
    }

    @OptIn(UnstableApi::class)
    fun playWithExternalSubtitles(streamUrl: String, subtitle: Subtitle) {
        currentExternalSubtitle = subtitle
        // Strips surrounding double quotes from the URL before parsing it.
        val subtitleUri = Uri.parse(subtitle.url.removeSurrounding("\""))

        val subtitleConfig = MediaItem.SubtitleConfiguration.Builder(subtitleUri)
            .setMimeType(MimeTypes.TEXT_VTT)
            .setLanguage(subtitle.lang)
            .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
            .build()

        // Emptiness is checked on the raw URL, so an empty URL loads a plain item while
        // currentExternalSubtitle is still set.
        val newMediaItem = if (subtitle.url.isEmpty()) {
            MediaItem.Builder().setUri(streamUrl).build()
        } else {
            MediaItem.Builder()
                .setUri(streamUrl)
                .setSubtitleConfigurations(
                    ImmutableList.of(subtitleConfig)
                )
                .build()
        }

        // The position is captured first because setMediaItem resets playback to the start, and
        // the seek after prepare restores it.
        val currentPositionWhenChangingSubtitleTrack = player.currentPosition

        player.setMediaItem(newMediaItem)
        player.prepare()
        player.play()
        player.seekTo(currentPositionWhenChangingSubtitleTrack)

        // Reapplies the user style, which requires subtitleView to be assigned.
        changeSubtitleConfig()
    }

    @OptIn(UnstableApi::class)
    fun removeExternalSubtitle(streamUrl: String) {
        val newMediaItem = MediaItem.Builder()
            .setUri(streamUrl)
            .build()

        val currentPosition = player.currentPosition
        player.setMediaItem(newMediaItem)
        player.prepare()
        player.play()
        player.seekTo(currentPosition)
    }

    @OptIn(UnstableApi::class)
    fun changeSubtitleConfig() {
        subtitleView!!.setApplyEmbeddedStyles(false)
        subtitleView!!.setApplyEmbeddedFontSizes(false)
        subtitleView!!.setStyle(
            CaptionStyleCompat(
                getSubtitleColor(),
                getBackgroundColor(),
                TRANSPARENT,
                EDGE_TYPE_NONE,
                Color.WHITE,
                null
            )
        )
        // The size is in raw pixels, so the same setting looks smaller on denser screens; Medium
        // is 50 px.
        subtitleView!!.setFixedTextSize(COMPLEX_UNIT_PX, getFontSize().toFloat())
        subtitleView!!.setPadding(0, 0, 0, 0)
    }

    /**
     * Because the when has no else branch, adding a value to TextColors requires a new branch here
     * before the code compiles.
     */
    private fun getSubtitleColor(): Int {
        val textColor = accessUserSettingsUseCase.getTextColor()
        return when (textColor) {
            TextColors.Black -> Color.BLACK
            TextColors.White -> Color.WHITE
        }
    }

    private fun getBackgroundColor(): Int {
        val bgColor = accessUserSettingsUseCase.getBgColor()
        return when (bgColor) {
            BackGroundColor.Black -> Color.BLACK
            BackGroundColor.White -> Color.WHITE
            // None maps to a transparent box, so the text is drawn with no background.
            BackGroundColor.None -> TRANSPARENT
        }
    }

    /**
     * Pixel sizes passed to setFixedTextSize with COMPLEX_UNIT_PX.
     */
    private fun getFontSize(): Int {
        val textSize = accessUserSettingsUseCase.getTextSize()
        return when (textSize) {
            TextSize.Small -> 40
            TextSize.Medium -> 50
            TextSize.Large -> 60
        }
    }
}
