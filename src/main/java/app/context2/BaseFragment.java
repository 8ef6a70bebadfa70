package app.context2;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zentatix.lib.privacy.BaseActivity;

/**
 * Base of the privacy centre's category and vendor screens: the configuration they show, the
 * action that saves the choices and closes the centre, and the link to the other screen.
 */
public class BaseFragment extends Fragment {

    protected model.PrivacyConfiguration configuration;

    protected final View.OnClickListener actionListener = v -> {
        BaseActivity.getInstance().save();
        requireActivity().finish();
    };

    protected void setNavigationListener(View.OnClickListener listener) {
        requireView().findViewById(Ids.navigationButton).setOnClickListener(listener);
    }
}
