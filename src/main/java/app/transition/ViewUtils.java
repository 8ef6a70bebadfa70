/*
 * Static facade for transition-related view operations whose platform support differs by API
 * level. Class initialization picks one ViewUtilsImpl variant once and stores it in impl. The
 * bounds, visibility, matrix, translation-alpha and transform methods all forward to that variant.
 * getOverlay and getWindowOverlay instead choose their holder type on each call, splitting at API
 * 18. translationAlphaProperty exposes the translation-alpha getter and setter as a Property for
 * animators.
 */
package app.transition;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

import androidx.core.view.ViewCompat;

class ViewUtils {

    /**
     * The checks run from the highest level down, so the newest fitting variant wins. For example,
     * on API 26 the test for 29 fails and the test for 23 passes, which gives ViewUtilsImpl23.
     */
    private static ViewUtilsImpl impl;

    final static Property<View, Float> translationAlphaProperty;

    static {
        // Choose the implementation for the running API level
        if (Build.VERSION.SDK_INT >= 29) {
            impl = new ViewUtilsImpl29();
        } else if (Build.VERSION.SDK_INT >= 23) {
            impl = new ViewUtilsImpl23();
        } else if (Build.VERSION.SDK_INT >= 22) {
            impl = new ViewUtilsImpl22();
        } else if (Build.VERSION.SDK_INT >= 21) {
            impl = new ViewUtilsImpl21();
        } else if (Build.VERSION.SDK_INT >= 19) {
            impl = new ViewUtilsImpl19();
        } else {
            impl = new ViewUtilsImpl();
        }
        // Created after impl is chosen. Its get and set route through the static methods to impl.
        translationAlphaProperty = new Property<View, Float>(Float.class, "translationAlpha") {
            @Override
            public Float get(View view) {
                return getTranslationAlpha(view);
            }

            @Override
            public void set(View view, Float alpha) {
                // Unboxing the Float argument means a null value throws NullPointerException.
                setTranslationAlpha(view, alpha);
            }
        };
        new Property<View, Rect>(Rect.class, "clipBounds") {
            @Override
            public Rect get(View object) {
                return ViewCompat.getClipBounds(object);
            }

            @Override
            public void set(View object, Rect value) {
                ViewCompat.setClipBounds(object, value);
            }
        };
    }

    static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        impl.setLeftTopRightBottom(view, left, top, right, bottom);
    }

    static void setTransitionVisibility(View view, int visibility) {
        impl.setTransitionVisibility(view, visibility);
    }

    static void transformMatrixToGlobal(View view, Matrix matrix) {
        impl.transformMatrixToGlobal(view, matrix);
    }

    static void transformMatrixToLocal(View view, Matrix matrix) {
        impl.transformMatrixToLocal(view, matrix);
    }

    static void setTranslationAlpha(View view, float alpha) {
        impl.setTranslationAlpha(view, alpha);
    }

    static float getTranslationAlpha(View view) {
        return impl.getTranslationAlpha(view);
    }

    static void resetTransform(View view) {
        impl.resetTransform(view);
    }

    static ViewOverlayHolder getOverlay(View view) {
        ViewOverlayHolder overlayViewUtils;
        if (Build.VERSION.SDK_INT >= 18) {
            // Each call builds a new holder. Below API 18 the LegacyViewOverlay factory supplies
            // one instead.
            overlayViewUtils = new ViewOverlayHolder18(view);
        } else {
            overlayViewUtils = LegacyViewOverlay.createOverlay(view);
        }
        return overlayViewUtils;
    }

    static WindowIdHolder getWindowOverlay(View view) {
        WindowIdHolder overlayWindowUtils;
        if (Build.VERSION.SDK_INT >= 18) {
            overlayWindowUtils = new WindowIdHolder18(view);
        } else {
            // Below API 18 the window is identified by its token, which is null while the view is
            // detached from a window.
            overlayWindowUtils = new TokenWindowIdHolder(view.getWindowToken());
        }
        return overlayWindowUtils;
    }

    static void endTransform(View view) {
        impl.endTransform(view);
    }
}
