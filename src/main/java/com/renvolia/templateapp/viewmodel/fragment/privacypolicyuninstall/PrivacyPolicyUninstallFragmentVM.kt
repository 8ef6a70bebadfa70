/*
 * View model for the uninstall privacy page. refresh sets uninstallFlag from AppCore.hasTermsUrl
 * and then asks the owner to redraw. Its style, strings and color fields are lateinit and must be
 * set before they are read.
 */
package com.renvolia.templateapp.viewmodel.fragment.privacypolicyuninstall

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.model.text.ColorName
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles

class PrivacyPolicyUninstallFragmentVM : SingleListenerViewModel<PrivacyPolicyUninstallFragmentVM.PrivacyPolicyUninstallView>() {

	interface PrivacyPolicyUninstallView : Owner<PrivacyPolicyUninstallFragmentVM>

	// style
	lateinit var style: Styles.Style

	// strings
	lateinit var strings: Languages.Language.Strings

	// colors
	lateinit var primaryColor: ColorName

	// observables
	val uninstallFlag = MutableLiveData<Boolean?>(false)

	fun refresh() {
		// The flag tracks whether a terms URL exists, and it stays false until the first refresh.
		uninstallFlag.value = AppCore.hasTermsUrl()
		owner?.updateView(this)
	}
}
