package app.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.j1_2;
import io.didomi.sdk.y_2;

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
    public static final String resolveAppName(io.didomi.sdk.config.b_2 configurationRepository, y_2 languagesHelper) {
        Intrinsics.e(configurationRepository, "configurationRepository");
        Intrinsics.e(languagesHelper, "languagesHelper");
        String appName = configurationRepository.l().a().i();
        String tvLogoLabel = configurationRepository.l().d().d().k();
        String pslName = languagesHelper.g(tvLogoLabel);
        // A translated value that is empty or null falls back to the configured app name.
        if ((TextUtils.isEmpty(pslName) ^ true)) {
            appName = pslName;
        } else {
            Intrinsics.d(appName, "appName");
        }
        return appName;
    }

    /**
     * Shows either the logo or the app name, never both.
     */
    public static final void applyAppBranding(View view, String appName) {
        Intrinsics.e(view, "view");
        Intrinsics.e(appName, "appName");
        final ImageView logoView = (ImageView) view.findViewById(j1_2.c);
        final TextView appNameView = (TextView) view.findViewById(j1_2.d);
        final Didomi instance = Didomi.A();
        Intrinsics.d(instance, "Didomi.getInstance()");
        int tvDrawable = instance.C();
        // 0 is never a valid resource id, so it means no logo is configured. In that case the text
        // name is shown instead.
        if (tvDrawable == 0) {
            Intrinsics.d(logoView, "logoView");
            logoView.setVisibility(View.GONE);
            Intrinsics.d(appNameView, "appNameView");
            appNameView.setText(appName);
        } else {
            // With a logo present, the name view is hidden and the appName argument is not used.
            logoView.setImageResource(tvDrawable);
            Intrinsics.d(appNameView, "appNameView");
            appNameView.setVisibility(View.GONE);
        }
    }

}
