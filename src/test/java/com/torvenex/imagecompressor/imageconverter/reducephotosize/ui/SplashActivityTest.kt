/*
 * Robolectric tests of SplashActivity's privacy consent dialog and of its ad-gated start of
 * MainActivity. Consent is read from shared preferences under key "1". The companion flag
 * InterstitialAd.fill decides whether a load succeeds or errors, and the tests advance the main
 * looper so that the ad's posted callbacks run.
 */
package com.torvenex.imagecompressor.imageconverter.reducephotosize.ui

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.facebook.ads.InterstitialAd
import com.torvenex.imagecompressor.imageconverter.reducephotosize.R
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ImageCompressorAqua", Context.MODE_PRIVATE)

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java)

    /**
     * Launches without consent, checks that back leaves the dialog open and that the policy text
     * carries links, then clicks the given button and expects the activity to finish either way.
     */
    private fun clickInPrivacyDialog(id: Int): SplashActivity {
        val activity = launch().setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.tvPrivacyPolicy)!!.urls.isNotEmpty())
        dialog.findViewById<View>(id)!!.performClick()
        assertTrue(activity.isFinishing)
        return activity
    }

    @Test
    fun agreeStoresConsentAndRelaunchesSplash() {
        val activity = clickInPrivacyDialog(R.id.btnAgree)
        assertTrue(prefs.getBoolean("1", false))
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun quitStoresNothing() {
        val activity = clickInPrivacyDialog(R.id.btnQuit)
        assertFalse(prefs.contains("1"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    private fun assertMainStartsOnceAfterAd(fill: Boolean) {
        prefs.edit().putBoolean("1", true).commit()
        // fill is shared companion state, so each test sets it before launching.
        InterstitialAd.fill = fill
        val activity = launch().setup().get()
        // One second of looper time is enough for both the posted load result and the posted
        // dismissal to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // A second empty poll proves that MainActivity was started only once.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun filledAdIsShownThenMainStartsOnce() = assertMainStartsOnceAfterAd(true)

    @Test
    fun adErrorStartsMainOnce() = assertMainStartsOnceAfterAd(false)

    @Test
    fun leavingWhileAdLoadsStartsNothing() {
        prefs.edit().putBoolean("1", true).commit()
        InterstitialAd.fill = false
        // The activity is destroyed before the posted load result runs, so that result must start
        // nothing and leave no task scheduled.
        val activity = launch().create().destroy().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }
}
