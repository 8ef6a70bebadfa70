package com.valdavio.replicapp.rockandpop

import android.app.AlertDialog
import android.content.DialogInterface
import app.bootstrap.ViewIds
import app.databinding.TrackItemBindingBase
import app.favourites.FavouritesManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.view.view.EmptyStateFavouriteTrackItemsRecyclerView
import framework.utils.extensions.toColor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** A track hearted on the tracks screen is listed on the favourites screen, is read back from its file by a restarted manager, and can be removed, leaving the empty list's message. */
@RunWith(RobolectricTestRunner::class)
class FavouritesTest {

    @Test
    fun heartedTrackIsListedKeptAndRemoved() {
        Screens.fromHome { home ->
            home.showTracks()
            Screens.settle()
            Screens.bindings<TrackItemBindingBase>(home.window.decorView)[1].playButton.performClick()
            assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast())

            home.showFavourites()
            Screens.settle()
            val favourites = Screens.bindings<TrackItemBindingBase>(home.window.decorView)
            assertEquals(listOf("Neon Rain" to "Static Bloom"), favourites.map { it.titleView.text.toString() to it.artistView.text.toString() })

            // A restarted manager has only its file to go by.
            FavouritesManager.favouritesLiveData.value = emptyList()
            FavouritesManager.loadFavourites()
            Screens.settle(1000)
            assertEquals(listOf("Neon Rain"), FavouritesManager.favouritesLiveData.value?.map { it.title })

            favourites[0].playButton.performClick()
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            Screens.settle(1000)
            assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast())
            assertEquals(emptyList<TrackItemBindingBase>(), Screens.bindings<TrackItemBindingBase>(home.window.decorView))
            // The empty list says so in the style's list error colour, not the theme's dark text on the dark style.
            val empty = home.findViewById<EmptyStateFavouriteTrackItemsRecyclerView>(ViewIds.favouriteTracksList).txVwNoData!!
            assertEquals("No favourite tracks yet" to AppCore.style.listErrorTextColor?.toColor(), empty.text.toString() to empty.currentTextColor)
        }
    }
}
