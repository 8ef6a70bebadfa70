/*
 * Looks up strings prefixed with didomi_ in a chosen language by keeping a Resources instance
 * built for that locale. The constructor builds it for the initial language, and
 * getLocalizedString rebuilds it only when the requested code differs from the cached
 * languageCode, then resolves the key by name through getIdentifier.
 */
package app.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import io.didomi.sdk.ContextHelper;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class LocalizedResources {
    /**
     * Holds the language reported by Locale.getLanguage() for the current resources, not the raw
     * argument; a null or empty request stores the default locale's language.
     */
    private String languageCode;

    /**
     * Rebuilt by applyLocale and set by the constructor before any lookup.
     */
    private android.content.res.Resources localizedResources;

    private final android.content.res.Resources baseResources;
    private final String packageName;

    private final void applyLocale(String languageCode) {
        // Copies the base configuration so only the locale changes and the base Resources keep
        // their own configuration.
        Configuration conf = new Configuration(this.baseResources.getConfiguration());
        // A null or empty code falls back to the JVM default locale.
        if (languageCode == null || languageCode.length() == 0) conf.locale = Locale.getDefault();
        else conf.locale = new Locale(languageCode);
        // New Resources over the same assets and display metrics, using the modified
        // configuration.
        this.localizedResources = new android.content.res.Resources(this.baseResources.getAssets(),
                this.baseResources.getDisplayMetrics(), conf);
        Locale locale = conf.locale;
        Intrinsics.checkNotNullExpressionValue(locale, "conf.locale");
        String language = locale.getLanguage();
        this.languageCode = language;
    }

    public final String getLocalizedString(String key, String languageCode) {
        // The raw argument is compared with the cached normalized code, so a null or empty
        // argument never equals it and such calls rebuild the resources every time.
        if (!Intrinsics.areEqual(languageCode, this.languageCode)) {
            this.applyLocale(languageCode);
        }
        StringCompanionObject object = StringCompanionObject.INSTANCE;
        // A key "title" becomes the resource name "didomi_title".
        String resourceKey = String.format("didomi_%s", Arrays.copyOf(new Object[]{key}, 1));
        Intrinsics.checkNotNullExpressionValue(resourceKey, "java.lang.String.format(format, *args)");
        android.content.res.Resources source = this.localizedResources;
        // Kotlin lateinit guard; it cannot fire once the constructor has run applyLocale.
        if (source == null) Intrinsics.throwUninitializedPropertyAccessException("resources");
        // Lookup by name in this app's package; 0 means no such string resource exists.
        int resourceId = source.getIdentifier(resourceKey, "string", this.packageName);
        String str = null;
        if (resourceId != 0) {
            source = this.localizedResources;
            if (source != null) str = source.getString(resourceId);
            else Intrinsics.throwUninitializedPropertyAccessException("resources");
        }
        // Null when the resource is missing, otherwise the string in the current locale.
        return str;
    }

    public LocalizedResources(Resources baseResources, ContextHelper contextHelper, String languageCode) {
        Intrinsics.checkNotNullParameter(baseResources, "baseResources");
        Intrinsics.checkNotNullParameter(contextHelper, "contextHelper");
        this.baseResources = baseResources;
        this.packageName = contextHelper.getPackageName();
        // Builds the initial localized resources so lookups never see them unset.
        this.applyLocale(languageCode);
    }

}
