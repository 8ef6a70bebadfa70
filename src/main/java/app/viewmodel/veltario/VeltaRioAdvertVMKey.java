package app.viewmodel.veltario;

import checks.ClassNameDecoder;
import providers.ProviderEntry;

/**
 * Provider entry whose key is the advert view model's fully qualified class name, passed through
 * ClassNameDecoder.checkNotNull.
 */
public final class VeltaRioAdvertVMKey implements ProviderEntry {
    public static String getKey() {
        return ClassNameDecoder.checkNotNull(VeltaRioAdvertVMName.getClassName());
    }
}
