/*
 * Collects dialog setup as a list of steps and replays them on a new material-dialogs
 * MaterialDialog each time a dialog is built. Every builder method appends one lambda with the
 * dialog as receiver and returns the same builder, so calls chain. The many aliases under
 * Builder-style names forward to those methods and add nothing of their own. build creates the
 * dialog with the chosen style and runs the steps, and the show methods hand the result to
 * DialogHost. No step touches a dialog until build runs, so nothing needs a context while the
 * setup is being assembled.
 */
package com.zaldator.m18mobile

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.customListAdapter

/**
 * Holds no dialog itself: one builder can produce several dialogs, each getting the full list of
 * steps and sharing the same callback objects.
 */
class DialogBuilder {
    /**
     * Read only inside build, so changing it after steps have been added still affects the next
     * dialog built.
     */
    var style = MaterialDialog.DEFAULT_BEHAVIOR

    // Configuration steps recorded by the builder methods and applied to each built dialog in order.
    var actions = mutableListOf<MaterialDialog.() -> Unit>()

    /**
     * Steps run in insertion order on the fresh dialog, so when two steps set the same part, such
     * as title("A") followed by title("B"), the later one runs last and overrides the earlier.
     */
    fun build(context: Context): MaterialDialog {
        val dialog = MaterialDialog(context, style)
        actions.forEach { it.invoke(dialog) }
        return dialog
    }

    fun cancelOnTouchOutside(touchCancellable: Boolean): DialogBuilder = apply {
        actions += { cancelOnTouchOutside(touchCancellable) }
    }

    fun cancelable(cancellable: Boolean): DialogBuilder = apply {
        actions += { cancelable(cancellable) }
    }

    /**
     * layoutManager may be null and is forwarded unchanged to customListAdapter.
     */
    fun recycler(adapter: RecyclerView.Adapter<*>, layoutManager: RecyclerView.LayoutManager?): DialogBuilder = apply {
        actions += { customListAdapter(adapter, layoutManager) }
    }

    /**
     * res may be null; it and the flag are forwarded as they are to the library's customView.
     */
    fun customView(@LayoutRes res: Int?, scrollable: Boolean): DialogBuilder = apply {
        actions += { customView(res, scrollable = scrollable) }
    }

    /**
     * The positional nulls fill the library's resource slots for hint and prefill, so only the
     * given strings are used. The lambda passes the dialog and entered text to callback, and does
     * nothing when callback is null.
     */
    fun input(
        hint: String?,
        prefill: CharSequence?,
        inputType: Int,
        maxLength: Int?,
        waitForPositiveButton: Boolean,
        allowEmpty: Boolean,
        callback: InputCallback?
    ): DialogBuilder = apply {
        actions += {
            input(hint, null, prefill, null, inputType, maxLength, waitForPositiveButton, allowEmpty) { dialog, input ->
                callback?.onInput(dialog, input)
            }
        }
    }

    /**
     * Same as the overload above, but with maxLength fixed to null, so no length limit is passed.
     */
    fun input(
        hint: String?,
        prefill: CharSequence?,
        inputType: Int,
        waitForPositiveButton: Boolean,
        allowEmpty: Boolean,
        callback: InputCallback?
    ): DialogBuilder = apply {
        actions += {
            input(hint, null, prefill, null, inputType, null, waitForPositiveButton, allowEmpty) { dialog, input ->
                callback?.onInput(dialog, input)
            }
        }
    }

    /**
     * Reminders are plain messages: setReminder forwards to message, so a later message or
     * reminder step replaces this one.
     */
    fun reminder(@StringRes res: Int?): DialogBuilder = apply {
        actions += { setReminder(messageRes = res) }
    }

    fun reminder(text: String?): DialogBuilder = apply {
        actions += { setReminder(messageText = text) }
    }

    fun message(@StringRes res: Int?): DialogBuilder = apply {
        actions += { message(res) }
    }

    fun message(text: CharSequence?): DialogBuilder = apply {
        actions += { message(text = text) }
    }

    /**
     * The html block makes the library treat text as HTML and hand each clicked link to the
     * lambda, which forwards it to callback.onLink; with a null callback a link click does nothing
     * here.
     */
    fun message(text: CharSequence?, callback: LinkCallback?): DialogBuilder = apply {
        actions += { message(text = text) { html { callback?.onLink(it) } } }
    }

    fun positiveButton(@StringRes res: Int?): DialogBuilder = apply {
        actions += { positiveButton(res) }
    }

    fun positiveButton(@StringRes res: Int?, callback: DialogCallback?): DialogBuilder = apply {
        actions += { positiveButton(res) { callback?.onClick(it) } }
    }

    fun positiveButton(text: String?): DialogBuilder = apply {
        actions += { positiveButton(text = text) }
    }

    /**
     * onShow and onDismiss reuse DialogCallback.onClick, so one callback type serves button clicks
     * as well as show and dismiss events.
     */
    fun onShow(callback: DialogCallback?): DialogBuilder = apply {
        actions += { onShow { callback?.onClick(it) } }
    }

    /**
     * Passes no res or text, only the click lambda, so this step sets just the negative button's
     * action.
     */
    fun negativeButton(callback: DialogCallback?): DialogBuilder = apply {
        actions += { negativeButton { callback?.onClick(it) } }
    }

    fun negativeButton(@StringRes res: Int?): DialogBuilder = apply {
        actions += { negativeButton(res) }
    }

    fun negativeButton(@StringRes res: Int?, callback: DialogCallback?): DialogBuilder = apply {
        actions += { negativeButton(res) { callback?.onClick(it) } }
    }

    fun negativeButton(text: String?, callback: DialogCallback?): DialogBuilder = apply {
        actions += { negativeButton(text = text) { callback?.onClick(it) } }
    }

    fun neutralButton(@StringRes res: Int?): DialogBuilder = apply {
        actions += { neutralButton(res) }
    }

    fun neutralButton(text: String?): DialogBuilder = apply {
        actions += { neutralButton(text = text) }
    }

    // Names in the style of material-dialogs 0.9 and of AlertDialog.Builder that some callers use
    // for the steps here.
    fun title(@StringRes res: Int): DialogBuilder = apply {
        actions += { title(res) }
    }

    fun setTitle(@StringRes res: Int): DialogBuilder = title(res)

    fun content(@StringRes res: Int): DialogBuilder = message(res)

    fun positiveText(@StringRes res: Int): DialogBuilder = positiveButton(res)

    fun negativeText(@StringRes res: Int): DialogBuilder = negativeButton(res)

    fun onNegative(callback: DialogCallback?): DialogBuilder = negativeButton(callback)

    /**
     * Attaches the callback to the positive button without passing res or text, so this step sets
     * only the click action.
     */
    fun setOnConfirmListener(callback: DialogCallback?): DialogBuilder = apply {
        actions += { positiveButton { callback?.onClick(it) } }
    }

    fun inputText(
        hint: String?,
        prefill: CharSequence?,
        inputType: Int,
        maxLength: Int?,
        waitForPositiveButton: Boolean,
        allowEmpty: Boolean,
        callback: InputCallback?
    ): DialogBuilder = input(hint, prefill, inputType, maxLength, waitForPositiveButton, allowEmpty, callback)

    /**
     * Nothing here sets a password type: masking depends entirely on the inputType the caller
     * passes, and no length limit is forwarded.
     */
    fun inputPassword(
        hint: String?,
        prefill: CharSequence?,
        inputType: Int,
        waitForPositiveButton: Boolean,
        allowEmpty: Boolean,
        callback: InputCallback?
    ): DialogBuilder = input(hint, prefill, inputType, waitForPositiveButton, allowEmpty, callback)

    // Returns null when the fragment is not attached to a context.
    fun title(text: String?): DialogBuilder = apply {
        actions += { title(text = text) }
    }

    fun onDismiss(callback: DialogCallback?): DialogBuilder = apply {
        actions += { onDismiss { callback?.onClick(it) } }
    }

    // AlertDialog.Builder-style names some callers use for the steps above.
    fun setView(@LayoutRes res: Int?, scrollable: Boolean): DialogBuilder = customView(res, scrollable)

    fun setCustomView(@LayoutRes res: Int?, scrollable: Boolean): DialogBuilder = customView(res, scrollable)

    fun setPositiveButton(@StringRes res: Int?, callback: DialogCallback?): DialogBuilder = positiveButton(res, callback)

    fun setNegativeButton(@StringRes res: Int?, callback: DialogCallback?): DialogBuilder = negativeButton(res, callback)

    fun setNegativeButton(@StringRes res: Int?): DialogBuilder = negativeButton(res)

    fun setCancelButton(@StringRes res: Int?): DialogBuilder = negativeButton(res)

    /**
     * Unlike setPositiveButton(res, callback), the label here is a String passed by name as text.
     */
    fun setPositiveButton(text: String?, callback: DialogCallback?): DialogBuilder = apply {
        actions += { positiveButton(text = text) { callback?.onClick(it) } }
    }

    fun setPositiveButtonRes(@StringRes res: Int?, callback: DialogCallback?): DialogBuilder = positiveButton(res, callback)

    fun setNegativeButtonRes(@StringRes res: Int?): DialogBuilder = negativeButton(res)

    fun setTitleRes(@StringRes res: Int): DialogBuilder = setTitle(res)

    fun setAdapter(adapter: RecyclerView.Adapter<*>, layoutManager: RecyclerView.LayoutManager?): DialogBuilder = recycler(adapter, layoutManager)

    fun setContent(text: CharSequence?): DialogBuilder = message(text)

    /**
     * Passing null as the callback gives the negative button a click lambda that calls nothing.
     */
    fun setNegativeButton(text: String?): DialogBuilder = negativeButton(text, null)

    fun setCancelable(cancellable: Boolean): DialogBuilder = cancelable(cancellable)

    fun create(context: Context): MaterialDialog = build(context)

    /**
     * The let body runs only when fragment.context is non-null, so without a context no step runs
     * and no dialog is created; otherwise the dialog is built against that context and handed to
     * DialogHost.show(fragment).
     */
    fun show(fragment: Fragment): DialogHost? {
        return fragment.context?.let {
            val dialog = build(it)
            DialogHost(dialog).apply { show(fragment) }
        }
    }

    /**
     * The activity itself serves as the Context, so this path always builds a dialog and returns a
     * non-null host.
     */
    fun show(activity: FragmentActivity): DialogHost {
        val dialog = build(activity)
        return DialogHost(dialog).apply { show(activity) }
    }

    // The same steps under the Builder-style names the screens call.
    fun setTitle(text: String?): DialogBuilder = title(text)

    fun setTitleText(text: String?): DialogBuilder = title(text)

    fun setMessage(@StringRes res: Int): DialogBuilder = message(res)

    fun setMessage(text: CharSequence?): DialogBuilder = message(text)

    /**
     * Example: setMessageText(text, null) takes the plain message path, so no html block is
     * applied; any non-null callback switches to the overload that handles link clicks.
     */
    fun setMessageText(text: CharSequence?, callback: LinkCallback?): DialogBuilder =
        if (callback == null) message(text) else message(text, callback)

    fun setNegativeText(@StringRes res: Int): DialogBuilder = negativeButton(res)

    /** The single button of a notice: it only closes the dialog. */
    fun setButtonText(@StringRes res: Int): DialogBuilder = positiveButton(res)

    fun setCancelOnTouchOutside(touchCancellable: Boolean): DialogBuilder = cancelOnTouchOutside(touchCancellable)

    fun setContentRes(@StringRes res: Int): DialogBuilder = message(res)

    fun setPositive(@StringRes res: Int, callback: DialogCallback?): DialogBuilder = positiveButton(res, callback)

    fun setNegative(@StringRes res: Int, callback: DialogCallback?): DialogBuilder = negativeButton(res, callback)

    fun setNegativeRes(@StringRes res: Int): DialogBuilder = negativeButton(res)

    /**
     * Same as setNegativeButton(text): a String label with a negative button whose click calls
     * nothing.
     */
    fun setNegativeText(text: String?): DialogBuilder = negativeButton(text, null)
}

/**
 * Both parameters default to null and are forwarded as the res and text of message, so each
 * reminder overload fills exactly one of them.
 */
private fun MaterialDialog.setReminder(messageRes: Int? = null, messageText: String? = null) = message(messageRes, messageText)
