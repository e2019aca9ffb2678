package app.billing;

/**
 * What an {@link Interceptor2} takes and hands back.
 */
public interface PlaybackViewModel {
}
