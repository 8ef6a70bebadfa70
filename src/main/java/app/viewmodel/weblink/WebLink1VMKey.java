package app.viewmodel.weblink;

import checks.ClassNameDecoder;
import providers.ProviderEntry;

/**
 * Provider entry whose key is the web-link view model's fully qualified class name, passed through
 * ClassNameDecoder.checkNotNull.
 */
public final class WebLink1VMKey implements ProviderEntry {
    public static String getKey() {
        return ClassNameDecoder.checkNotNull(WebLink1VMName.getClassName());
    }
}
