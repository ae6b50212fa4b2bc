// Stand-in for AndroidX AppCompat's AppCompatActivity, which no reachable registry serves: hands on to the framework Activity.
package androidx.appcompat.app

import android.app.Activity

open class AppCompatActivity : Activity() {
    /**
     * Gives the framework ActionBar, unlike AppCompat's own ActionBar type.
     */
    val supportActionBar get() = actionBar
}
