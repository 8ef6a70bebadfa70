/*
 * Holds up to four social profile links read from AppCore and forwards a click on any of them to
 * SocialProfileClickListener. The getters and dispatch methods return or send nothing until
 * loadProfiles has run. Each profile stays null when its AppCore value is null. All four dispatch
 * methods share one callback, so the owner tells networks apart by the ProfileType each
 * SocialProfile was built with.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.socialprofiles

import app.base.SingleListenerViewModel
import app.model.socialprofile.SocialProfile
import com.renvolia.templateapp.core.AppCore

class VeltaRioSocialProfilesVM : SingleListenerViewModel<VeltaRioSocialProfilesVM.SocialProfileClickListener>() {

    private var facebookProfile: SocialProfile? = null
    fun getFacebookProfile() = facebookProfile

    private var instagramProfile: SocialProfile? = null
    fun getInstagramProfile() = instagramProfile

    private var twitterProfile: SocialProfile? = null
    fun getTwitterProfile() = twitterProfile

    private var youtubeProfile: SocialProfile? = null
    fun getYoutubeProfile() = youtubeProfile

    /**
     * Every call rebuilds all four profiles from the current AppCore values. A value that has
     * become null since the last call therefore clears its profile.
     */
    fun loadProfiles() {

        // let runs only for a non-null value. For example, a null twitterHandle leaves
        // twitterProfile null, and dispatchTwitterClick then does nothing.
        twitterProfile = AppCore.twitterHandle?.let { twitterUser->
            SocialProfile(twitterUser, SocialProfile.ProfileType.TWITTER)
        }

        facebookProfile = AppCore.facebookPageUserName?.let { facebookUser->
            SocialProfile(facebookUser, SocialProfile.ProfileType.FACEBOOK)
        }

        instagramProfile = AppCore.instagramId?.let { instagramUser->
            SocialProfile(instagramUser, SocialProfile.ProfileType.INSTAGRAM)
        }

        youtubeProfile = AppCore.youtubeId?.let { youtubeUser->
            SocialProfile(youtubeUser, SocialProfile.ProfileType.YOUTUBE)
        }
    }

    fun dispatchFacebookClick() {
        // Each dispatch method does nothing if its profile is null or no owner is set.
        facebookProfile?.also { facebookProfile -> owner?.onSocialProfileClick(facebookProfile) }
    }

    fun dispatchInstagramClick() {
        instagramProfile?.also { instagramProfile -> owner?.onSocialProfileClick(instagramProfile) }
    }

    fun dispatchTwitterClick() {
        twitterProfile?.also { twitterProfile -> owner?.onSocialProfileClick(twitterProfile) }
    }

    fun dispatchYoutubeClick() {
        youtubeProfile?.also { youtubeProfile -> owner?.onSocialProfileClick(youtubeProfile) }
    }

    interface SocialProfileClickListener : SingleListenerViewModel.Owner<VeltaRioSocialProfilesVM> {
        fun onSocialProfileClick(profile: SocialProfile)
    }

}
