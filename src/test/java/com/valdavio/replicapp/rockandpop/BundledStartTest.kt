package com.valdavio.replicapp.rockandpop

import com.renvolia.templateapp.view.activity.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start with the feed server down: the bundled config and feeds carry the start to home. */
@RunWith(RobolectricTestRunner::class)
class BundledStartTest {

    @Test
    fun bundledFilesLeadToHomeWhenTheServerIsDown() {
        val shown = AppRunner.launch()
        assertEquals(HomeActivity::class.java.name, shown.last().activity.javaClass.name)
    }
}
