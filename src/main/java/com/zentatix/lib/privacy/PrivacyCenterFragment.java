/*
 * Shows the main consent screen of the privacy center inside the host activity's fragment
 * container. On view creation it takes the shared PrivacyController from the host activity,
 * registers itself on it, looks up its views, then runs initViews followed by setupListeners.
 * Accept and reject are enabled and given the theme colour once the user has scrolled to the
 * bottom or the content already fits. Otherwise they are disabled and greyed. Accept and reject
 * record all consents or refusals and close the activity, while customize opens the purpose
 * screen.
 */
package com.zentatix.lib.privacy;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentatix.lib.privacy.models.TCScrollView;

import listeners.ScrollViewListener;
import pcmconfig.MainScreenConfiguration;
import model.PrivacyConfiguration;
import resources.Id;
import resources.Layout;

/**
 * Fragment displaying the initial (main or landing) screen of the PCM
 */
public class PrivacyCenterFragment extends Fragment {

    private LinearLayout contentLayout;
    private TextView descriptionView;

    private Button rejectButton;
    private Button acceptButton;
    private Button customizeButton;
    private TCScrollView scrollView;

    /**
     * Shared by the scroll listener, checkScrollEnd, setButtonsEnabled and updateButtonColors. It
     * is only ever set to true in this class, never reset.
     */
    private boolean scrolledToBottom = false;
    /**
     * The singleton from BaseActivity.getInstance(), read here for useMainScreen.
     */
    private BaseActivity settings;

    /**
     * Set in onViewCreated from the host activity, so it must be assigned before initViews or
     * setupListeners run.
     */
    private com.zentatix.lib.privacy.PrivacyController privacyState;

    /**
     * Looks the buttons up in the inflated view, so it needs onCreateView to have returned. Each
     * button is forced visible and cached in its field.
     */
    private void bindButtons() {
        Button customizeButton = this.requireView().findViewById(Id.customizeButton);
        Button acceptButton = this.requireView().findViewById(Id.acceptButton);
        Button rejectButton = this.requireView().findViewById(Id.rejectButton);

        privacyState.getConfig().getButtonSettings();

        customizeButton.setVisibility(View.VISIBLE);
        this.customizeButton = customizeButton;
        acceptButton.setVisibility(View.VISIBLE);
        this.acceptButton = acceptButton;
        rejectButton.setVisibility(View.VISIBLE);
        this.rejectButton = rejectButton;
    }

    private void setupTexts(MainScreenConfiguration mainScreen) {
        privacyState.getTitleText();
        privacyState.getAcceptButtonText();
        privacyState.getRefuseButtonText();
        privacyState.getCustomizeButtonText();
        mainScreen.getButtons();
        throw null;
    }

    private void initViews() {

        // Runs before the configuration is read, so the button fields tested below are already
        // populated.
        bindButtons();

        TCScrollView scrollView = this.requireView().findViewById(Id.scrollView);
        this.scrollView = scrollView;
        PrivacyConfiguration config = privacyState.getConfig();
        config.getGeneralSettings();
        MainScreenConfiguration mainScreen = config.getMainScreen();

        if (settings.useMainScreen) {
            this.setupTexts(mainScreen);
        }

        if (acceptButton != null) {
            mainScreen.getButtons();
            throw null;
        }

        if (rejectButton != null) {
            mainScreen.getButtons();
            throw null;
        }

        if (customizeButton != null) {
            mainScreen.getButtons();
            throw null;
        }

        descriptionView = this.requireView().findViewById(Id.descriptionText);
        mainScreen.getDescription();
        throw null;
    }

    /**
     * Closes the host activity once a consent choice has been recorded.
     */
    private void finishActivity() {
        getActivity().finish();
    }

    private void checkScrollEnd() {

        // If the bottom was already reached, the buttons are enabled at once. Otherwise the
        // decision waits for the next layout pass, when sizes are known.
        if (this.scrolledToBottom) {
            this.setButtonsEnabled(true);
        } else {
            // Without scrolling, the buttons are usable only if the whole content already fits on screen
            Rect drawingRect = new Rect();
            (this.scrollView).getDrawingRect(drawingRect);
            // Requires contentLayout to have at least one child, since the last child's position
            // decides whether everything fits.
            int lastIndex = contentLayout.getChildCount() - 1;
            View lastChild = contentLayout.getChildAt(lastIndex);
            // A one-element array lets the anonymous listener change the flag, because captured
            // locals must be effectively final.
            boolean[] contentFits = new boolean[]{true};
            lastChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the measurement runs on a single layout pass and is not
                    // repeated on every later layout.
                    lastChild.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // This is the bottom of the last child in its parent's coordinates. For
                    // example, y 900 plus height 300 gives 1200, which exceeds a scroll view
                    // height of 1000, so the buttons stay disabled until the user scrolls.
                    float contentBottom = lastChild.getY() + lastChild.getHeight();
                    if (scrollView.getHeight() < contentBottom) {
                        contentFits[0] = false;
                    }

                    PrivacyCenterFragment.this.setButtonsEnabled(contentFits[0]);
                }
            });
        }
    }

    private void openPurposes() {
        ((TCPrivacyCenter) getActivity()).showPurposeScreen();
    }


    /**
     * Needs scrollView from initViews. Click listeners are attached only to buttons that were
     * found.
     */
    private void setupListeners() {
        this.scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrolledToBottom() {
                if (acceptButton != null) {
                    acceptButton.setEnabled(true);
                }
                if (rejectButton != null) {
                    rejectButton.setEnabled(true);
                }
                // Sets the flag before recolouring, because updateButtonColors picks the colour
                // from it.
                scrolledToBottom = true;
                updateButtonColors();
            }
        });
        // Copied into a final local so that the null check and the listener refer to the same
        // button.
        final Button customizeButton = this.customizeButton;
        if (customizeButton != null) {
            customizeButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPurposes();
                }
            });
        }

        final Button acceptButton = this.acceptButton;
        if (acceptButton != null) {
            acceptButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    privacyState.acceptAllConsents();
                    finishActivity();
                }
            });
        }

        final Button rejectButton = this.rejectButton;
        if (rejectButton != null) {
            rejectButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    privacyState.refuseAllConsents();
                    finishActivity();
                }
            });
        }

        // Runs last, so the scroll listener is already installed when the initial enabled state is
        // decided.
        checkScrollEnd();
    }

    /**
     * The order matters here: privacyState and contentLayout must be set before initViews and
     * setupListeners read them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        settings = BaseActivity.getInstance();
        TCPrivacyCenter privacyCenter = ((TCPrivacyCenter) getActivity());
        privacyState = privacyCenter.getPrivacyState();
        // Registers this fragment on the controller, which lets the activity replace the container
        // with it again on back navigation.
        privacyState.privacyCenterFragment = this;

        contentLayout = this.requireView().findViewById(Id.contentLayout);

        this.initViews();
        this.setupListeners();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(Layout.privacyCenterFragment, container, false);
    }

    /**
     * Colors the accept and reject buttons depending on whether the content has been read
     */
    private void updateButtonColors() {
        if (scrolledToBottom) {
            int headerBackgroundColor = privacyState.getThemeColor(requireContext());
            if (acceptButton != null) {
                acceptButton.setBackgroundColor(headerBackgroundColor);
            }
            if (rejectButton != null) {
                rejectButton.setBackgroundColor(headerBackgroundColor);
            }
        } else {
            int disabledButtonBackgroundColor = Color.parseColor("#EEEEEE");
            if (acceptButton != null) {
                acceptButton.setBackgroundColor(disabledButtonBackgroundColor);
            }
            if (rejectButton != null) {
                rejectButton.setBackgroundColor(disabledButtonBackgroundColor);
            }
        }
    }

    /**
     * Sets whether the accept and reject buttons are enabled, depending on whether the user read the whole content
     *
     * @param enabled Indicates the state of the button
     */
    public void setButtonsEnabled(boolean enabled) {
        // Enabling also sets scrolledToBottom, so later checkScrollEnd calls enable the buttons
        // directly. Disabling leaves the flag as it was.
        if (enabled) {
            if (acceptButton != null) {
                acceptButton.setEnabled(true);
            }
            if (rejectButton != null) {
                rejectButton.setEnabled(true);
            }
            scrolledToBottom = true;
        } else {
            if (acceptButton != null) {
                acceptButton.setEnabled(false);
            }
            if (rejectButton != null) {
                rejectButton.setEnabled(false);
            }
        }
        updateButtonColors();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
