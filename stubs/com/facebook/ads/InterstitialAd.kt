// Stand-in for Meta Audience Network's interstitial ads, an ad service not rebuilt here: no network is asked;
// a load is answered on the main looper, filled while `fill` holds, else with an error.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

interface Ad

class AdError

interface InterstitialAdListener {
    fun onInterstitialDisplayed(ad: Ad)
    fun onInterstitialDismissed(ad: Ad)
    fun onError(ad: Ad?, adError: AdError)
    fun onAdLoaded(ad: Ad)
    fun onAdClicked(ad: Ad)
    fun onLoggingImpression(ad: Ad)
}

class InterstitialAd(context: Context, placementId: String) : Ad {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: InterstitialAdListener? = null
    var isAdLoaded = false

    class LoadAdConfig {
        var listener: InterstitialAdListener? = null
        fun withAdListener(listener: InterstitialAdListener) = apply { this.listener = listener }
        fun build() = this
    }

    fun buildLoadAdConfig() = LoadAdConfig()

    fun loadAd(config: LoadAdConfig?) {
        listener = config?.listener
        handler.post {
            isAdLoaded = fill
            if (fill) listener?.onAdLoaded(this) else listener?.onError(this, AdError())
        }
    }

    fun show() {
        listener?.onInterstitialDisplayed(this)
        listener?.onLoggingImpression(this)
        // Dismissal follows on the next looper turn, unlike a real interstitial, which stays up
        // until the user closes it.
        handler.post { listener?.onInterstitialDismissed(this) }
    }

    fun destroy() { listener = null }

    companion object {
        var fill = true
    }
}
