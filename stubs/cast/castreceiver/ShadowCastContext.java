/*
 * Stand-in, under Robolectric, for what the Cast framework's CastContext gets from Google Play
 * services (which can't be had here): it reads the app's OptionsProvider from the manifest as the
 * framework does, and looks for cast devices, which finds the stand-in receiver (CastReceiver).
 */
package castreceiver;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(value = CastContext.class, isInAndroidSdk = false)
public class ShadowCastContext {

    private static CastContext sharedInstance;

    private CastOptions options;
    private String receiverApplicationId;
    private SessionManager sessionManager;

    @Implementation
    protected static CastContext getSharedInstance(Context context) {
        if (sharedInstance == null) {
            Context app = context.getApplicationContext();
            CastContext castContext = Shadow.newInstanceOf(CastContext.class);
            ShadowCastContext shadow = Shadow.extract(castContext);
            shadow.options = optionsProvider(app).getCastOptions(app);
            shadow.sessionManager = ShadowSessionManager.create(app, shadow.options);
            CastReceiver.on(app);
            shadow.setReceiverApplicationId(shadow.options.getReceiverApplicationId());
            sharedInstance = castContext;
        }
        return sharedInstance;
    }

    /** The OptionsProvider the manifest names, as the framework finds it. */
    private static OptionsProvider optionsProvider(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String name = info.metaData == null ? null : info.metaData.getString(CastContext.OPTIONS_PROVIDER_CLASS_NAME_KEY);
            if (name == null) {
                throw new IllegalStateException("The manifest names no " + CastContext.OPTIONS_PROVIDER_CLASS_NAME_KEY);
            }
            return (OptionsProvider) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Failed to initialize CastContext.", e);
        }
    }

    @Implementation
    protected SessionManager getSessionManager() {
        return sessionManager;
    }

    @Implementation
    protected CastOptions getCastOptions() {
        return options;
    }

    @Implementation
    protected void setReceiverApplicationId(String applicationId) {
        receiverApplicationId = applicationId;
        // Unlike the framework's CastContext, setting the application ID here also republishes the
        // receiver's route under that ID's control category. It needs CastReceiver.on to have run
        // first, as getSharedInstance ensures.
        CastReceiver.device().setReceiverApplicationId(applicationId);
    }

    @Implementation
    protected MediaRouteSelector getMergedSelector() {
        return new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(receiverApplicationId))
                .build();
    }
}
