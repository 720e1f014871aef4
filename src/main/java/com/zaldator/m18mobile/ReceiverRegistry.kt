/*
 * Registers broadcast receivers in two ways: on the application context for broadcasts between
 * apps, or with LocalBroadcastManager for broadcasts inside this app's process, which never reach
 * receivers registered the other way.
 */
package com.zaldator.m18mobile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/** Receivers for broadcasts between apps. */
object ReceiverRegistry {
    @JvmStatic
    fun register(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        // The application context holds the receiver, so it stays registered after the calling
        // screen is gone.
        context.applicationContext.registerReceiver(receiver, filter)
    }
}

/** Receivers for broadcasts inside this app. */
object LocalReceiverRegistry {
    @JvmStatic
    fun register(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
    }
}
