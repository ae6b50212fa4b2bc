// Stand-in for AndroidX AppCompat's AlertDialog, which no reachable registry serves: hands on to the framework AlertDialog.
package androidx.appcompat.app

import android.content.Context
import android.view.View

class AlertDialog {
    class Builder(context: Context) {
        private val builder = android.app.AlertDialog.Builder(context)
        fun setCancelable(cancelable: Boolean) = apply { builder.setCancelable(cancelable) }
        fun setView(view: View) = apply { builder.setView(view) }
        /**
         * show returns the framework dialog, unlike AppCompat, which returns its own AlertDialog.
         */
        fun show(): android.app.AlertDialog = builder.show()
    }
}
