/*
 * EventCreateUtil encrypts the OAID before reporting it. The cipher and its key are not in the
 * tree and are not made up here: encrypt passes the value through as it comes.
 */
package crypto

object OaidCrypto {
    fun encrypt(value: String?): String? = value
}
