/*
 * Stand-in for the OAID SDK's callback (the device OAID SDK is not served).
 */
package oaid;

public interface OaidCallback {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
