/*
 * Wraps the privacy dialog layout: inflate builds it with no parent, and the constructor looks up
 * the policy text and the agree and quit buttons once.
 */
package databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.torvenex.imagecompressor.imageconverter.reducephotosize.R

// View binding of layout dialog_privacy, written by hand: no Android Gradle plugin generates it here.
class DialogPrivacyBinding(val root: LinearLayout) {
    /**
     * The !! makes construction fail at once if the inflated layout lacks any of these ids.
     */
    val tvPrivacyPolicy: TextView = root.findViewById(R.id.tvPrivacyPolicy)!!
    val btnAgree: Button = root.findViewById(R.id.btnAgree)!!
    val btnQuit: Button = root.findViewById(R.id.btnQuit)!!

    companion object {
        fun inflate(inflater: LayoutInflater) =
            DialogPrivacyBinding(inflater.inflate(R.layout.dialog_privacy, null) as LinearLayout)
    }
}
