package app.ads.appopen;

/**
 * Declares no methods; callbacks cast it to CustomAppOpenManager to report events.
 */
public interface AppOpenListener {
}
