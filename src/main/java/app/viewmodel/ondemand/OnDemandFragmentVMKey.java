package app.viewmodel.ondemand;

import checks.ClassNameDecoder;
import providers.ProviderEntry;

/**
 * Provider entry whose key is the view model's fully qualified class name, passed through
 * ClassNameDecoder.checkNotNull.
 */
public final class OnDemandFragmentVMKey implements ProviderEntry {
    public static String getKey() {
        return ClassNameDecoder.checkNotNull(OnDemandFragmentVMName.getClassName());
    }
}
