package app.consent.cache;

import io.didomi.sdk.ContextHelper;

/**
 * A factory that creates {@link HttpClient} objects.
 */
public class HttpClientFactory {

    public HttpClientFactory() {
    }

    /** Creates a new {@link HttpClient}. */
    public HttpClient create(ContextHelper contextHelper) {
        return new HttpClient(contextHelper);
    }
}
