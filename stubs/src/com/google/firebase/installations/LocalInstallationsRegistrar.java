/*
 * Stand-in for the Firebase Installations server's part (firebase-installations registers each
 * installation at Google's servers, which are not reached from here): the FirebaseInstallationsApi
 * component that Firebase Cloud Messaging asks for the installation's id and auth token. The id is
 * made once and kept in the app's preferences until deleted; the token is issued for that id.
 */
package com.google.firebase.installations;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.installations.internal.FidListener;
import com.google.firebase.installations.internal.FidListenerHandle;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class LocalInstallationsRegistrar implements ComponentRegistrar {

    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.builder(FirebaseInstallationsApi.class)
                .add(Dependency.required(Context.class))
                .factory(container -> new LocalInstallations(container.get(Context.class)))
                .build());
    }

    static class LocalInstallations implements FirebaseInstallationsApi {

        private static final long TOKEN_SECONDS = 7 * 24 * 3600;

        private final SharedPreferences preferences;

        LocalInstallations(Context context) {
            preferences = context.getSharedPreferences("local_installations", Context.MODE_PRIVATE);
        }

        @Override
        public synchronized Task<String> getId() {
            String id = preferences.getString("fid", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
                preferences.edit().putString("fid", id).apply();
            }
            return Tasks.forResult(id);
        }

        @Override
        public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
            long now = System.currentTimeMillis() / 1000;
            return Tasks.forResult(InstallationTokenResult.builder()
                    .setToken("installation-" + getId().getResult())
                    .setTokenCreationTimestamp(now)
                    .setTokenExpirationTimestamp(now + TOKEN_SECONDS)
                    .build());
        }

        @Override
        public Task<Void> delete() {
            preferences.edit().remove("fid").apply();
            return Tasks.forResult(null);
        }

        @Override
        public FidListenerHandle registerFidListener(FidListener listener) {
            return () -> { };
        }
    }
}
