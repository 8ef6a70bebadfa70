/*
 * Stand-in for the app account's identity provider (a sign-in service, which is not rebuilt here).
 * Nobody is signed in until a caller signs a user in: a test's own call, or the start command's
 * signin: step, stands for the user signing in on the provider's page (SignInActivity). Listeners
 * hear each change of the signed-in user.
 */
package signin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SignInService {

    public interface Listener {
        /** The user now signed in, or null once signed out. */
        void onUserChanged(String user);
    }

    private static volatile String currentUser;
    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private SignInService() {
    }

    public static String getCurrentUser() {
        return currentUser;
    }

    public static void signIn(String user) {
        currentUser = user;
        for (Listener listener : listeners) listener.onUserChanged(user);
    }

    public static void signOut() {
        currentUser = null;
        for (Listener listener : listeners) listener.onUserChanged(null);
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
