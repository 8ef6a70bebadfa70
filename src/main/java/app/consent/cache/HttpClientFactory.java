package app.consent.cache;

import io.didomi.sdk.m_2;

/**
 * A factory that creates {@link HttpClient} objects.
 */
public class HttpClientFactory {

    public HttpClientFactory() {
    }

    /** Creates a new {@link HttpClient}. */
    public HttpClient create(m_2 contextHelper) {
        return new HttpClient(contextHelper);
    }
}
