// Media of the stand-in back end (BackendServer): the bytes its stream, image and subtitle hosts
// serve, made here. A stream is a small Matroska file that players read like a real one: two audio
// tracks (English, Portuguese), one English text track and cues to seek by, two minutes long.
package app.renleza.server

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

internal object StreamMedia {
    private const val SECONDS = 120
    private const val CLUSTER_SECONDS = 10

    /** A 16x16 PNG in one colour taken from its name, so that images tell apart. */
    fun png(name: String): ByteArray {
        val image = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, 16, 16, IntArray(256) { name.hashCode() and 0xFFFFFF }, 0, 16)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** A SubRip file whose cues say its name and when they start. */
    fun subRip(name: String) = (0 until SECONDS step CLUSTER_SECONDS).mapIndexed { index, second ->
        "${index + 1}\n${time(second)},000 --> ${time(second + CLUSTER_SECONDS - 1)},000\n$name ${second}s\n"
    }.joinToString("\n").toByteArray()

    private fun time(second: Int) = "%02d:%02d:%02d".format(second / 3600, second / 60 % 60, second % 60)

    fun matroska(title: String): ByteArray {
        val info = element(0x1549A966, uint(0x2AD7B1, 1_000_000), uint(0x4489, (SECONDS * 1000.0).toRawBits()))
        val tracks = element(
            0x1654AE6B,
            track(1, 2, "A_MPEG/L3", "eng", "English", true, audio()),
            track(2, 2, "A_MPEG/L3", "por", "Portuguese", false, audio()),
            track(3, 0x11, "S_TEXT/UTF8", "eng", "English", false)
        )
        val clusters = (0 until SECONDS step CLUSTER_SECONDS).map { second ->
            element(
                0x1F43B675, uint(0xE7, second * 1000L),
                element(0xA3, block(1, 0x80) + ByteArray(64) { (second + it).toByte() }),
                element(0xA3, block(2, 0x80) + ByteArray(64) { (second - it).toByte() }),
                element(0xA0, element(0xA1, block(3, 0) + "$title ${second}s".toByteArray()), uint(0x9B, CLUSTER_SECONDS * 1000L - 1000))
            )
        }
        // Cue positions count from the start of the segment's content; every number is 8 bytes
        // long, so the size of the cues doesn't depend on them.
        fun cues(firstCluster: Long): ByteArray {
            var position = firstCluster
            return element(0x1C53BB6B, *clusters.mapIndexed { index, cluster ->
                element(0xBB, uint(0xB3, index * CLUSTER_SECONDS * 1000L), element(0xB7, uint(0xF7, 1), uint(0xF1, position)))
                    .also { position += cluster.size }
            }.toTypedArray())
        }
        val head = info + tracks
        val segment = head + cues(head.size + cues(0).size.toLong()) + clusters.reduce(ByteArray::plus)
        return element(0x1A45DFA3, element(0x4282, "matroska".toByteArray()), uint(0x4287, 4), uint(0x4285, 2)) +
            element(0x18538067, segment)
    }

    private fun track(number: Int, type: Int, codec: String, language: String, name: String, default: Boolean, vararg more: ByteArray) =
        element(
            0xAE, uint(0xD7, number.toLong()), uint(0x73C5, number.toLong()), uint(0x83, type.toLong()),
            element(0x86, codec.toByteArray()), element(0x22B59C, language.toByteArray()),
            element(0x536E, name.toByteArray()), uint(0x88, if (default) 1 else 0), *more
        )

    private fun audio() = element(0xE1, uint(0xB5, 44100.0.toRawBits()), uint(0x9F, 2))

    /** A block's header: its track, a time of 0 from the cluster's, and its flags. */
    private fun block(track: Int, flags: Int) = byteArrayOf((0x80 or track).toByte(), 0, 0, flags.toByte())

    private fun element(id: Long, vararg content: ByteArray): ByteArray {
        val body = content.fold(ByteArray(0), ByteArray::plus)
        val idSize = (4 downTo 1).first { id shr (8 * (it - 1)) != 0L }
        // the size as an 8-byte EBML number: a marker byte, then 7 bytes of length
        return bytes(id, idSize) + byteArrayOf(1) + bytes(body.size.toLong(), 7) + body
    }

    private fun uint(id: Long, value: Long) = element(id, bytes(value, 8))

    private fun bytes(value: Long, count: Int) = ByteArray(count) { (value shr (8 * (count - 1 - it))).toByte() }
}
