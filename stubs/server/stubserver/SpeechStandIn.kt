/*
 * Stand-in for the MiniMax speech service (t2a_v2) that MinimaxTtsClient calls; BackendStandIn
 * serves it at v1/t2a_v2, where the client goes on the backend address. It
 * synthesises no speech: the answer carries a silent MP3 (MPEG-1 Layer III frames, mono, 32 kHz,
 * 128 kbps) whose length follows the text, hex-encoded as output_format asks, in the service's
 * answer shape. A request without text or voice_id is refused with base_resp status_code 2013.
 */
package stubserver

import java.util.UUID

object SpeechStandIn {
    const val PATH = "v1/t2a_v2"
    /** Spoken length per character of text. */
    private const val MS_PER_CHAR = 80
    /** A frame is 1152 samples (36 ms at 32 kHz) in 144 * 128000 / 32000 = 576 bytes; all-zero side info is silence. */
    private const val FRAME_MS = 36
    private val frame = ByteArray(576).also { f -> intArrayOf(0xFF, 0xFB, 0x98, 0xC0).forEachIndexed { i, b -> f[i] = b.toByte() } }

    fun synthesize(call: Call): Raw {
        val text = call.opt("text")
        val voice = (call.params["voice_setting"] as? Map<*, *>)?.get("voice_id") as? String
        if (text == null || voice.isNullOrBlank()) return answer(null, 2013, "invalid params: text and voice_setting.voice_id are required", 0)
        val frames = (text.length * MS_PER_CHAR + FRAME_MS - 1) / FRAME_MS
        return answer(ByteArray(frames * frame.size) { frame[it % frame.size] }, 0, "success", text.length)
    }

    private fun answer(audio: ByteArray?, code: Int, msg: String, chars: Int) = Raw(linkedMapOf(
        "data" to audio?.let { linkedMapOf("audio" to it.joinToString("") { b -> "%02x".format(b) }, "status" to 2) },
        "extra_info" to audio?.let { linkedMapOf("audio_length" to it.size / frame.size * FRAME_MS, "audio_size" to it.size, "usage_characters" to chars) },
        "trace_id" to UUID.randomUUID().toString(),
        "base_resp" to linkedMapOf("status_code" to code, "status_msg" to msg)))
}
