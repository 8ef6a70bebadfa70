package app.consent.cache;

/**
 * A callback for {@link HttpClient} requests: a {@link StringCallback} or a {@link JsonCallback}.
 */
public interface Callback {
}
