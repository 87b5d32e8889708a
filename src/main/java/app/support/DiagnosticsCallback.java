/*
 * Callbacks for a compressed-profile diagnostic and for result codes with data.
 */
package app.support;

public interface DiagnosticsCallback {
    void onProfileCompressed();

    void onResultReceived(int code, Object data);
}
