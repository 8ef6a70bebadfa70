/*
 * Helpers for a consent-screen header. resolveAppName prefers the translated label from the
 * preferences content and falls back to the app name in the SDK config. applyAppBranding reads the
 * logo resource id from the Didomi singleton and shows either the logo or the name text inside the
 * given view, hiding the other.
 */
package app.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavio.replicapp.rockandpop.R;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.LanguagesHelper;
import io.didomi.sdk.config.ConfigLoader;

import kotlin.jvm.internal.Intrinsics;

public final class DidomiViewUtils {
    private DidomiViewUtils() {
    }

    static {
        new DidomiViewUtils();
    }

    /**
     * Returns the translated name from the preferences content when it is set,
     * otherwise the app name from the configuration.
     */
    public static final String resolveAppName(ConfigLoader configurationRepository, LanguagesHelper languagesHelper) {
        Intrinsics.checkNotNullParameter(configurationRepository, "configurationRepository");
        Intrinsics.checkNotNullParameter(languagesHelper, "languagesHelper");
        String appName = configurationRepository.getSdkConfig().getApp().getName();
        // This label is used as a translation key, not shown directly.
        String tvLogoLabel = configurationRepository.getSdkConfig().getPreferences().getContent().getAppName();
        String pslName = languagesHelper.getTranslation(tvLogoLabel);
        // `isEmpty(...) ^ true` is a plain negation: a non-empty translation wins, and a null or
        // empty one keeps the config name.
        if ((TextUtils.isEmpty(pslName) ^ true)) {
            appName = pslName;
        } else {
            // The config name is checked only on the fallback path, so a null config name throws
            // here rather than being returned.
            Intrinsics.checkNotNullExpressionValue(appName, "appName");
        }
        return appName;
    }

    public static final void applyAppBranding(View view, String appName) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(appName, "appName");
        // Both views are looked up by id inside the passed view, so its layout must contain
        // didomi_logo and didomi_app_name.
        final ImageView logoView = (ImageView) view.findViewById(R.id.didomi_logo);
        final TextView appNameView = (TextView) view.findViewById(R.id.didomi_app_name);
        // The logo id comes from the global Didomi instance, not from the arguments.
        final Didomi instance = Didomi.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "Didomi.getInstance()");
        int tvDrawable = instance.getLogoResourceId();
        // Zero means no logo resource: the logo view is hidden and the name text is shown.
        if (tvDrawable == 0) {
            Intrinsics.checkNotNullExpressionValue(logoView, "logoView");
            logoView.setVisibility(View.GONE);
            Intrinsics.checkNotNullExpressionValue(appNameView, "appNameView");
            appNameView.setText(appName);
        } else {
            // Logo present: the image is set and the name view hidden, so appName is not displayed
            // on this path.
            logoView.setImageResource(tvDrawable);
            Intrinsics.checkNotNullExpressionValue(appNameView, "appNameView");
            appNameView.setVisibility(View.GONE);
        }
    }

}
