package com.zaldator.m18mobile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog

/** A built dialog shown over a fragment or an activity. */
class DialogHost(val dialog: MaterialDialog) {
    fun show(fragment: Fragment) = dialog.show()

    fun show(activity: FragmentActivity) = dialog.show()

    fun dismiss() = dialog.dismiss()
}

/** A dialog button or event. */
fun interface DialogCallback {
    fun onClick(dialog: MaterialDialog)
}

/** The text entered in an input dialog. */
fun interface InputCallback {
    fun onInput(dialog: MaterialDialog, input: CharSequence)
}

/** A link tapped in a dialog's message. */
fun interface LinkCallback {
    fun onLink(url: String)
}

/** Dialog helpers. */
object DialogUtils {
    /** Returns the action that closes the shown dialog. */
    @JvmStatic
    fun show(host: DialogHost?): () -> Unit = { host?.dismiss() }
}
