/*
 * Builds a ConfigLoader after Kotlin's parameter check throws on a null remoteFilesHelper or
 * contextHelper; the other arguments pass through in order, and the primitive flag is boxed, so
 * the loader's localOnly is never null.
 */
package io.didomi.sdk.config;

import app.consent.cache.RemoteFileCache;
import io.didomi.sdk.ContextHelper;
import kotlin.jvm.internal.Intrinsics;

public class ConfigLoaderFactory {
    public ConfigLoader createConfigLoader(RemoteFileCache remoteFilesHelper, ContextHelper contextHelper, String localConfigurationPath, String configFileName, String cachedConfiguration, String cachedTCFData, boolean shouldUseLocalConfiguration, String region) {
        Intrinsics.checkNotNullParameter(remoteFilesHelper, "remoteFilesHelper");
        Intrinsics.checkNotNullParameter(contextHelper, "contextHelper");
        return new ConfigLoader(remoteFilesHelper, contextHelper, localConfigurationPath, configFileName, cachedConfiguration, cachedTCFData, Boolean.valueOf(shouldUseLocalConfiguration), region);
    }
}
