/*
 * Runs a consent screen with a two-step decline, where consentState records whether the user has
 * already declined once. init resets the state to false, which also sends onAccepted to the owner.
 * A first decline sets the state true and calls onDeclined, and a second decline while it is true
 * calls ConsentController.onConsentBlocked. Accepting from either state resets it to false,
 * records completion with ConsentController and posts a CONSENT_COMPLETE event to ConsentManager.
 */
package com.renvolia.templateapp.viewmodel.activity.privacypolicy

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.consent4.ConsentController
import app.consent.ConsentManager
import app.model.text.ColorName
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import consent.state.ConsentStatus

class PrivacyPolicyActivityVM : SingleListenerViewModel<PrivacyPolicyActivityVM.PrivacyPolicyActivityView>() {

    // ---------------------------------------------------------------------------------------------
    // VARS
    // ---------------------------------------------------------------------------------------------
    val consentState = MutableLiveData(false)


    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    lateinit var primaryColor: ColorName

    // ---------------------------------------------------------------------------------------------
    // FUNCS
    // ---------------------------------------------------------------------------------------------
    private fun setDeclined(declined: Boolean) {
        // Setting value on LiveData must happen on the main thread.
        consentState.value = declined
        when (declined) {
            true -> notifyDeclined()
            else -> notifyAccepted()
        }
    }

    private fun logConsentComplete() {
        ConsentManager.onEvent(
            ConsentStatus(
                this, ConsentStatus.ConsentEvent.CONSENT_COMPLETE
            )
        )
    }

    private fun recordConsent() {
        ConsentController.onConsentComplete()
    }

    private fun notifyAccepted() {
        owner?.onAccepted()
    }

    private fun notifyDeclined() {
        owner?.onDeclined()
    }

    private fun trackEvent(event: String) {
        // No tracking is performed
    }


    fun acceptConsent() {
        // trackEvent does nothing, so these event names only mark which case was taken.
        if (consentState.value == true) trackEvent("gdprDeclinedAccept")
        else trackEvent("gdprAccept")
        // This does not go through setDeclined, so accepting sends neither onAccepted nor
        // onDeclined to the owner.
        consentState.value = false
        recordConsent()
        logConsentComplete()
    }

    fun declineConsent() {
        // A decline while already declined is the second step, which blocks instead of notifying
        // the owner.
        if (consentState.value == true) {
            trackEvent("gdprCloseApp")
            ConsentController.onConsentBlocked()
        } else {
            trackEvent("gdprDecline")
            consentState.value = true
            setDeclined(true)
        }

    }

    fun init() {
        // Resetting through setDeclined(false) also fires notifyAccepted before readiness is
        // signalled.
        setDeclined(false)
        owner?.onViewModelReady(this)
    }

    interface PrivacyPolicyActivityView : Owner<PrivacyPolicyActivityVM> {
        fun onAccepted()
        fun onDeclined()
    }
}
