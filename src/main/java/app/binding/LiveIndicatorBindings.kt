/*
 * Maps two data binding attributes onto a LiveIndicator: a live flag that starts or stops its
 * animation, and a color string converted with toColor.
 */
package app.binding

import androidx.databinding.BindingAdapter
import com.renvolia.templateapp.view.view.LiveIndicator
import framework.utils.extensions.toColor

object LiveIndicatorBindings {
    @BindingAdapter("videoIsLive")
    @JvmStatic
    fun LiveIndicator.setLiveState(isLive: Boolean?) {
        // A null flag leaves the animation in whatever state it already has.
        if (isLive == null) return

        if (isLive) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }

    @BindingAdapter("liveAnimationColor")
    @JvmStatic
    fun LiveIndicator.setAnimationColor(liveAnimationColor: String?) {
        if (liveAnimationColor == null) return
        setAnimationColor(color = liveAnimationColor.toColor())
    }
}
