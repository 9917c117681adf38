/*
 * Stand-in for the OAID SDK helper (the device OAID SDK is not served): there is no OAID to read,
 * so every request completes at once with an empty string.
 */
package oaid;

import android.content.Context;

public final class OaidHelper {

    private OaidHelper() {
    }

    public static void requestOaid(Context context, OaidCallback callback) {
        callback.onOAIDGetComplete("");
    }
}
