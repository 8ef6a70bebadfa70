/*
 * Stand-in for Firebase Cloud Messaging's server side as the device reaches it: Google Play
 * services' instance-id endpoint on the phone, which the messaging library's Rpc asks (the
 * com.google.iid.TOKEN_REQUEST broadcast to the com.google.android.gms package) for the app's
 * registration token and to subscribe that token to a topic ("gcm.topic") or unsubscribe it
 * ("delete"). Each request is answered on the Messenger it carries, as Play services answers, and
 * the topics each token is subscribed to are kept. install() puts the package, with its receiver,
 * on the device that Robolectric stands for. Compiled with the tests.
 */
package messaging;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class MessagingServer extends BroadcastReceiver {

    public static final String PACKAGE = "com.google.android.gms";
    private static final String TOKEN_REQUEST = "com.google.iid.TOKEN_REQUEST";
    private static final String TOPICS = "/topics/";

    /** The topics each registration token is subscribed to. */
    private static final Map<String, Set<String>> subscriptions = new ConcurrentHashMap<>();

    public static void install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.requestedPermissions = new String[] {"com.google.android.c2dm.permission.SEND"};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName receiver = new ComponentName(PACKAGE, MessagingServer.class.getName());
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver, new IntentFilter(TOKEN_REQUEST));
        subscriptions.clear();
        app.registerReceiver(new MessagingServer(), new IntentFilter(TOKEN_REQUEST), Context.RECEIVER_EXPORTED);
    }

    /** The topics that any token of the app is subscribed to. */
    public static Set<String> subscribedTopics() {
        Set<String> topics = new TreeSet<>();
        subscriptions.values().forEach(topics::addAll);
        return topics;
    }

    @Override
    public void onReceive(Context context, Intent request) {
        // A token is issued for the app's instance id and the sender it registers with.
        String token = request.getStringExtra("appid") + ":" + request.getStringExtra("sender");
        Set<String> topics = subscriptions.computeIfAbsent(token, t -> ConcurrentHashMap.newKeySet());
        String topic = request.getStringExtra("gcm.topic");
        if (topic != null && topic.startsWith(TOPICS)) {
            if (request.getStringExtra("delete") != null) topics.remove(topic.substring(TOPICS.length()));
            else topics.add(topic.substring(TOPICS.length()));
        }
        Intent response = new Intent("com.google.android.c2dm.intent.REGISTRATION");
        response.putExtra("registration_id", request.getStringExtra("kid") + token);
        Message message = Message.obtain();
        message.obj = response;
        try {
            ((Messenger) request.getParcelableExtra("google.messenger")).send(message);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
