/*
 * CommonConfigUtil runs the server's config result through decode before parsing it ("解密",
 * decrypt). The cipher and its key are not in the tree and are not made up here: decode passes
 * the value through as it comes, so only a plain-JSON result parses.
 */
package codec

object Decoder {
    fun decode(value: String?): String = value.orEmpty()
}
