/*
 * Callbacks for scroll feedback: hitting a scroll limit, and progress in pixels.
 */
package app.scroll;

public interface ScrollFeedbackListener {
    void onScrollLimit(int inputDeviceId, int source, int axis, boolean isStart);

    void onScrollProgress(int inputDeviceId, int source, int axis, int deltaInPixels);
}
