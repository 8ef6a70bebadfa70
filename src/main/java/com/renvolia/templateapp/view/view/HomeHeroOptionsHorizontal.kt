package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.binding.HeroOptions
import app.binding.OptionClickListener
import app.bootstrap.LayoutIds
import app.databinding.HomeHeroOptionsHorizontalBinding as HomeHeroOptionsBinding
import app.utils.findActivity
import com.renvolia.templateapp.view.view.SocialItemAction as OptionType
import com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM

/**
 * Row of hero option buttons. Each button's visibility comes from HeroOptions, and a click is
 * passed to the callback as its OptionType.
 */
class HomeHeroOptionsHorizontal(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    //////////////
    // Private //
    ////////////

    /** the binding used in this view */
    private var binding: HomeHeroOptionsBinding? = null

    /** the click listener used in this view */
    private var callback: OptionClickListener? = null

    /**
     * One listener is shared by every option. The clicked option is read back from the view tag
     * that setupViews sets.
     */
    private val clickListener = OnClickListener { v ->
        onOptionClicked(v)
    }

    init {
        setupViews()
    }

    /** Return the view visibility to be set for an option */
    private fun optionVisibility(action: OptionType, options: HeroOptions): Int {
        // An option listed in overFlowButtons stays hidden here even if it is also in
        // optionButtons, so it shows only through the overflow.
        return if (options.optionButtons.contains(action) && !options.overFlowButtons.contains(action)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /** Return the view visibility to be set for the 'more' overflow */
    private fun moreVisibility(options: HeroOptions): Int {
        // The 'more' button depends only on the overflow list being non-empty. Its presence in
        // optionButtons is ignored.
        return if (options.overFlowButtons.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /** Return the view visibility to be set for the 'more info' option */
    private fun moreInfoVisibility(options: HeroOptions): Int {
        // Unlike the other options, MORE_INFO ignores the overflow list and shows whenever it is
        // in optionButtons.
        return if (options.optionButtons.contains(OptionType.MORE_INFO)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /** An option has been clicked */
    private fun onOptionClicked(view: View) {
        // Relies on setupViews having tagged the view with an OptionType; any other tag makes this
        // cast throw.
        callback?.onOptionSelected(view.tag as OptionType)
    }

    fun setupViews() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout.
        binding = DataBindingUtil.inflate(inflater, LayoutIds.viewHomeHeroOptionsHorizontal, this, true)

        // The cast throws during construction unless findActivity returns a LifecycleOwner.
        binding?.lifecycleOwner = findActivity(this) as LifecycleOwner

        // attach clickListener to all options
        OptionType.values().forEach { option ->
            when (option) {
                OptionType.SHARE -> {
                    binding?.optionShare?.tag = option
                    binding?.optionShare?.setOnClickListener(clickListener)
                }
                OptionType.LIKE -> {
                    binding?.optionLike?.tag = option
                    binding?.optionLike?.setOnClickListener(clickListener)
                }
                OptionType.CALL_US -> {
                    binding?.optionCallUs?.tag = option
                    binding?.optionCallUs?.setOnClickListener(clickListener)
                }
                OptionType.TEXT_US -> {
                    binding?.optionTextUs?.tag = option
                    binding?.optionTextUs?.setOnClickListener(clickListener)
                }
                OptionType.EMAIL_US -> {
                    binding?.optionEmailUs?.tag = option
                    binding?.optionEmailUs?.setOnClickListener(clickListener)
                }
                OptionType.RECORD_MESSAGE -> {
                    binding?.optionRecord?.tag = option
                    binding?.optionRecord?.setOnClickListener(clickListener)
                }
                OptionType.MORE -> {
                    binding?.optionMore?.tag = option
                    binding?.optionMore?.setOnClickListener(clickListener)
                }
                OptionType.MORE_INFO -> {
                    binding?.optionInfo?.tag = option
                    binding?.optionInfo?.setOnClickListener(clickListener)
                }
                OptionType.WHATS_APP -> {
                    binding?.optionWhatsApp?.tag = option
                    binding?.optionWhatsApp?.setOnClickListener(clickListener)
                }
                else -> {}
            }
        }
    }

    //////////////
    // Public //
    ////////////

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Passing null detaches the callback, and clicks are then ignored.
     */
    fun setCallback(cb: OptionClickListener?) {
        callback = cb
    }

    /** set the options, binding to the xml, to ensure visibilities are applied */
    fun setOptions(options: HeroOptions) {
        // Every OptionType gets a visibility on each call, so a later call fully replaces the
        // visibilities from an earlier one.
        OptionType.values().forEach { option ->
            when (option) {
                OptionType.SHARE -> {
                    binding?.optionShare?.visibility = optionVisibility(option, options)
                }
                OptionType.LIKE -> {
                    binding?.optionLike?.visibility = optionVisibility(option, options)
                }
                OptionType.CALL_US -> {
                    binding?.optionCallUs?.visibility = optionVisibility(option, options)
                }
                OptionType.TEXT_US -> {
                    binding?.optionTextUs?.visibility = optionVisibility(option, options)
                }
                OptionType.EMAIL_US -> {
                    binding?.optionEmailUs?.visibility = optionVisibility(option, options)
                }
                OptionType.RECORD_MESSAGE -> {
                    binding?.optionRecord?.visibility = optionVisibility(option, options)
                }
                OptionType.MORE -> {
                    // MORE uses the overflow rule rather than its own membership in optionButtons.
                    binding?.optionMore?.visibility = moreVisibility(options)
                }
                OptionType.MORE_INFO -> {
                    binding?.optionInfo?.visibility = moreInfoVisibility(options)
                    // The text label always takes the same visibility as the info icon.
                    binding?.optionInfoText?.visibility = moreInfoVisibility(options)
                }
                OptionType.WHATS_APP -> {
                    binding?.optionWhatsApp?.visibility = optionVisibility(option, options)
                }
                else -> {}
            }
        }
    }

    fun setViewModel(vm: HomeHeroOptionsVM?) {
        // A null vm clears the layout's bound view model.
        binding?.vm = vm
    }
}
