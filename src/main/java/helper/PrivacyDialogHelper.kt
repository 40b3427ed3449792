/*
 * Singleton helper that builds a new consent dialog on every show call and displays it at once;
 * nothing tracks whether one is already open.
 */
package helper

import android.content.Context
import com.prinetra.common_work.pop.PrivacyProtocolDialogBuilder

/**
 * Asks for privacy consent with the consent dialog; onAgree runs when the user agrees, and
 * disagreeing only closes the dialog.
 */
object PrivacyDialogHelper {
    fun show(context: Context, onAgree: () -> Unit) {
        PrivacyProtocolDialogBuilder().build(context, null, null, onAgree).show()
    }
}
