/*
 * Six of the base helpers are replaced here by View's own API 29 calls, while resetTransform and
 * endTransform keep the base behaviour. @RequiresApi(29) marks the class as usable only from that
 * level.
 */
package app.transition;

import android.graphics.Matrix;
import android.view.View;

import androidx.annotation.RequiresApi;

/**
 * ViewUtils' helpers from API 29 on, where View has each of them as its own call.
 */
@RequiresApi(29)
class ViewUtilsImpl29 extends ViewUtilsImpl23 {

    @Override
    void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override
    void setTransitionVisibility(View view, int visibility) {
        view.setTransitionVisibility(visibility);
    }

    @Override
    void transformMatrixToGlobal(View view, Matrix matrix) {
        // In one platform call this covers what the base version does step by step: the parents'
        // offsets and scrolls, then the view's own transform.
        view.transformMatrixToGlobal(matrix);
    }

    @Override
    void transformMatrixToLocal(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }

    @Override
    void setTranslationAlpha(View view, float alpha) {
        // Transition alpha is kept apart from the view's ordinary alpha, which the base version
        // sets instead.
        view.setTransitionAlpha(alpha);
    }

    @Override
    float getTranslationAlpha(View view) {
        return view.getTransitionAlpha();
    }
}
