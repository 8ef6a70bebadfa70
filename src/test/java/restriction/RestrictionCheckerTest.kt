/*
 * Checks which reason RestrictionChecker gives for configs parsed from small XML documents, under
 * Robolectric's application, which these cases take as version code 300. The first test shows each
 * rule restricting on its own and a config that meets every limit giving no reason. The second
 * shows which reason wins when several apply, and that numbers which don't parse restrict nothing.
 */
package restriction

import android.os.Build
import configfeed.ConfigData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference

/** The restriction rules: which config entries restrict the app (version code 300 here), and which reason wins. */
@RunWith(RobolectricTestRunner::class)
class RestrictionCheckerTest {

    private fun reasonFor(app: String, blacklist: String = ""): String? {
        // Both sections are always present and stay empty when a case gives them nothing, so each
        // case changes only the entries it names.
        val xml = "<config><app>$app</app><device_blacklist>$blacklist</device_blacklist></config>"
        val config = ConfigData.parse(xml.byteInputStream())
        return RestrictionChecker(config, WeakReference(RuntimeEnvironment.getApplication())).restriction?.reason
    }

    @Test
    fun eachCheckRestrictsOnlyBeyondTheDevice() {
        // The minimum version code of 300 equals the app's own, so an equal minimum passes, and a
        // list naming only another device does not restrict.
        assertEquals(null, reasonFor("<disabled>false</disabled><minAndroidAPI>23</minAndroidAPI><minAppVersionCode>300</minAppVersionCode>", "<device>other</device>"))
        assertEquals("This app is not available at the moment.", reasonFor("<disabled>TRUE</disabled>"))
        assertEquals("This app is not supported on this device.", reasonFor("<minAndroidAPI>${Build.VERSION.SDK_INT + 1}</minAndroidAPI>"))
        assertEquals("Please update the app to the latest version.", reasonFor("<minAppVersionCode>301</minAppVersionCode>"))
        assertEquals("This app is not supported on this device.", reasonFor("", "<device>other</device><device>${Build.MODEL}</device>"))
    }

    @Test
    fun laterChecksWinAndUnreadableNumbersAreSkipped() {
        assertEquals("Please update the app to the latest version.", reasonFor("<disabled>true</disabled><minAppVersionCode>301</minAppVersionCode>"))
        // A device listed by its model gives the device message even though the version code is
        // also too low.
        assertEquals("This app is not supported on this device.", reasonFor("<minAppVersionCode>301</minAppVersionCode>", "<device>${Build.MODEL}</device>"))
        assertEquals(null, reasonFor("<minAndroidAPI>latest</minAndroidAPI><minAppVersionCode>x</minAppVersionCode>"))
    }
}
