package app.ui.util

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowInsetsController
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat

// sets the status bar colour and whether its icons are drawn for a light background
fun Activity.setStatusBarAppearance(
    @ColorInt color: Int,
    lightStatusBar: Boolean
) {
    // window may be null
    window?.apply {
        // ensures correct behaviour for SDK 30+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From R onward, the appearance goes through the root view's WindowInsetsController,
            // which may be null; hence the safe calls.
            getRootView2().apply {
                // ensure view is laid out before setting status bar appearance
                if (ViewCompat.isLaidOut(this) && !this.isLayoutRequested) {
                    // status bar icons should be dark or light, depending on the desired appearance
                    if (lightStatusBar) {
                        // With both mask and value set to APPEARANCE_LIGHT_STATUS_BARS, the flag
                        // is set, so icons are drawn dark; other appearance flags stay as they
                        // are.
                        this.windowInsetsController?.setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS

                        )
                    } else {
                        // A value of 0 under the same mask clears only the light-status-bar flag.
                        this.windowInsetsController?.setSystemBarsAppearance(
                            0,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        )
                    }
                } else {
                    // not laid out yet: wait for the next layout pass before setting the Status Bar Appearance.
                    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        // Fires once: the listener removes itself before applying, so later layout
                        // passes do not reapply the appearance.
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // layout is done here, so we remove the listener
                            view.removeOnLayoutChangeListener(this)

                            // status bar icons should be dark or light, depending on the desired appearance
                            if (lightStatusBar) {
                                view.windowInsetsController?.setSystemBarsAppearance(
                                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                                )
                            } else {
                                view.windowInsetsController?.setSystemBarsAppearance(
                                    0,
                                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                                )
                            }
                        }
                    })
                }
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) { // SDK < 30
            // Below R, the light case ORs the flag into the existing visibility flags, and the
            // dark case clears only that flag.
            @Suppress("DEPRECATION")
            decorView.systemUiVisibility = when {
                lightStatusBar -> decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                else -> decorView.systemUiVisibility and
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
        // set status bar background to provided color
        this.statusBarColor = color
    }
}

/**
 * Called inside window?.apply above, so window is non-null there.
 */
fun Activity.getRootView2(): View = this.window.decorView.rootView
