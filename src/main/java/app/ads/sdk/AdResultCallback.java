package app.ads.sdk;

/**
 * A caller's view of one ad's life; each event is optional.
 */
public abstract class AdResultCallback {
    public void onLoaded() {
    }

    public void onFailed() {
    }

    public void onClicked() {
    }

    public void onAdClosed() {
    }
}
