/*
 * Gates app start on a stored consent flag. On first launch it shows a non-cancelable privacy
 * dialog. Once the user agrees, it restarts itself to load a start-up interstitial ad before
 * opening MainActivity. The ad listener and a main-thread polling coroutine share adFinished and
 * interstitialAd, and whichever path fires first (dismissal, load error or a 7-second timeout)
 * starts MainActivity and finishes this screen. onDestroy cancels the polling scope and releases
 * the ad.
 */
package com.torvenex.imagecompressor.imageconverter.reducephotosize.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.text.util.Linkify

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.torvenex.imagecompressor.imageconverter.reducephotosize.R
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

import databinding.DialogPrivacyBinding

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {
    /**
     * Bound to the main dispatcher so the polling loop can show the ad and start activities
     * directly; cancelled in onDestroy.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private var interstitialAd: InterstitialAd? = null
    /**
     * Set by the ad listener once dismissal or an error has already moved on to MainActivity; the
     * polling loop checks it to stop.
     */
    private var adFinished = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        val sharedPref = getSharedPreferences("ImageCompressorAqua", Context.MODE_PRIVATE)
        // The consent flag is written by the Agree button and absent on first launch, so the
        // default false routes to the privacy dialog.
        if (sharedPref.getBoolean("1", false)) {
            val ad = InterstitialAd(this, getString(R.string.fb_inter_start_id))
            interstitialAd = ad
            val interstitialAdListener = object : InterstitialAdListener {
                override fun onInterstitialDisplayed(ad: Ad) {
                    // Interstitial ad displayed callback
                }

                override fun onInterstitialDismissed(ad: Ad) {
                    startActivity(
                        Intent(this@SplashActivity, MainActivity::class.java)
                    )
                    finish()
                    // Stops a still-running polling loop so it does not also reach its own show or
                    // timeout path.
                    adFinished = true
                }


                // Reached when the ad fails, so the user gets to MainActivity without waiting for
                // the timeout.
                override fun onError(ad: Ad?, adError: AdError) {
                    startActivity(
                        Intent(this@SplashActivity, MainActivity::class.java)
                    )
                    finish()
                    adFinished = true
                }

                override fun onAdLoaded(ad: Ad) {
                    // Interstitial ad is loaded and ready to be displayed
                }

                override fun onAdClicked(ad: Ad) {
                    // Ad clicked callback
                }

                override fun onLoggingImpression(ad: Ad) {
                    // Ad impression logged callback
                }
            }
            ad.loadAd(
                ad.buildLoadAdConfig()
                    ?.withAdListener(interstitialAdListener)
                    ?.build()
            )
            // Poll for the ad every 100 ms; fall through to the main screen after 7 s or once the ad flow ended
            scope.launch {
                // Start time for the timeout; at 100 ms per poll, about 70 checks fit before 7000
                // ms elapse.
                val loadingTime = Calendar.getInstance().timeInMillis
                while (isActive && !adFinished) {
                    // Showing hands control to the listener, whose dismissal callback opens
                    // MainActivity, so the loop just exits.
                    if (interstitialAd?.isAdLoaded == true) {
                        interstitialAd?.show()
                        break
                    } else if (Calendar.getInstance().timeInMillis - loadingTime > 7000) {
                        // Timeout path: the ad never loaded within 7 seconds, so it is skipped.
                        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                        finish()
                        break
                    } else {
                        delay(100)
                    }
                }
            }


        } else {
            val binding: DialogPrivacyBinding =
                DialogPrivacyBinding.inflate(layoutInflater)

            // Not cancelable, so back or an outside tap cannot bypass the choice between Agree and
            // Quit.
            val alertDialog = AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(binding.root)
                .show()

            Linkify.addLinks(binding.tvPrivacyPolicy, Linkify.ALL)

            // The flagged fromHtml overload exists only from API 24 (N); older devices use the
            // one-argument form.
            binding.tvPrivacyPolicy.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(getString(R.string.privacy_text), Html.FROM_HTML_MODE_LEGACY)
            else
                Html.fromHtml(getString(R.string.privacy_text))

            // Needed for links in the rendered HTML to respond to taps.
            binding.tvPrivacyPolicy.movementMethod = LinkMovementMethod.getInstance()

            binding.btnAgree.setOnClickListener {
                // Saves consent, then relaunches this activity so the new onCreate takes the ad
                // branch.
                sharedPref.edit().putBoolean("1", true).apply()
                alertDialog.dismiss()
                startActivity(Intent(this, SplashActivity::class.java))
                finish()
            }

            binding.btnQuit.setOnClickListener {
                // Closes without saving consent, so the dialog appears again on the next launch.
                finish()
            }

            // A transparent window background leaves only the inflated layout visible around the
            // dialog content.
            alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onDestroy() {
        // Stops a still-running poll so it cannot show an ad or start MainActivity after this
        // screen is gone.
        scope.cancel()
        interstitialAd?.destroy()
        super.onDestroy()
    }
}
