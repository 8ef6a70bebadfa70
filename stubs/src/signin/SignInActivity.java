/*
 * Stand-in for the identity provider's sign-in page (see SignInService): it shows that a sign-in
 * is asked for, and closes once a user is signed in.
 */
package signin;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class SignInActivity extends Activity implements SignInService.Listener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Sign in");
        setContentView(text);
        SignInService.addListener(this);
    }

    @Override
    protected void onDestroy() {
        SignInService.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onUserChanged(String user) {
        if (user != null) finish();
    }
}
