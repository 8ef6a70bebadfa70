/*
 * View model for a page with privacy policy and terms links. refresh copies the logo URL, the logo
 * resource and whether privacy and terms URLs exist from AppCore into observables, then asks the
 * owner to redraw. showPrivacyPolicy and showTerms each pick a URL and a localized title and pass
 * them to the owner's openPage. strings must be set before either show call.
 */
package com.renvolia.templateapp.viewmodel.fragment.privacypolicy

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.model.text.ColorName
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles

class PrivacyPolicyFragmentVM : SingleListenerViewModel<PrivacyPolicyFragmentVM.PrivacyPolicyView>() {

	interface PrivacyPolicyView : Owner<PrivacyPolicyFragmentVM> {
		fun openPage(url: String?, title: String?)
	}

	// style
	lateinit var style: Styles.Style

	// strings
	lateinit var strings: Languages.Language.Strings

	// colors
	lateinit var primaryColor: ColorName

	// observables
	val urlData = MutableLiveData<String?>()
	/**
	 * Holds the logo resource read in refresh, next to urlData's logo URL.
	 */
	val intData = MutableLiveData<Int?>()
	/**
	 * Both flags start false until refresh reads whether AppCore has each URL.
	 */
	val firstFlag = MutableLiveData<Boolean?>(false)
	val secondFlag = MutableLiveData<Boolean?>(false)

	fun refresh() {
		urlData.value = AppCore.getSwitcherLogo()
		intData.value = AppCore.getSwitcherLogoRes()
		firstFlag.value = AppCore.hasPrivacyUrl()
		secondFlag.value = AppCore.hasTermsUrl()
		owner?.updateView(this)
	}

	fun showPrivacyPolicy() {
		logEvent("gdprPrivacyPolicy")
		// A missing URL or title becomes an empty string, so the owner always gets non-null
		// values.
		val theUrl = AppCore.privacyUrl ?: ""
		val title = strings.settings_menu_option_privacy ?: ""
		openPage(theUrl, title)
	}

	fun showTerms() {
		logEvent("gdprTerms")
		val theUrl = AppCore.termsUrl ?: ""
		val title = strings.settings_menu_option_terms ?: ""
		openPage(theUrl, title)
	}

	private fun logEvent(s: String) {
	}

	private fun openPage(theUrl: String, title: String) {
		// Nothing opens when no owner is attached.
		owner?.openPage(theUrl, title)
	}
}
