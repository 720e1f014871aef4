/*
 * Looks up other installed apps through the PackageManager and starts activities for them. The
 * lookups give false or null when the package name is missing or the lookup throws. The launch
 * methods copy any given extras onto the intent before starting it.
 */
package com.zaldator.m18mobile

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

/** Other installed apps: whether one is there, its icon, and opening it. */
object DrawableUtils {
    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String?): Boolean {
        if (TextUtils.isEmpty(packageName)) return false
        return try {
            // getPackageInfo throws for a package that is not installed, and the catch turns that
            // into false.
            context.packageManager.getPackageInfo(packageName!!, 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun getAppIcon(context: Context, packageName: String?): Drawable? = try {
        if (packageName == null) null else context.packageManager.getApplicationIcon(packageName)
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun getDrawable(context: Context, drawable: Drawable?): Drawable? = drawable

    @JvmStatic
    fun launchApp(context: Context, packageName: String?, extras: Bundle?) {
        // Returns without starting anything when the name is null or the package has no launch
        // intent.
        val intent = context.packageManager.getLaunchIntentForPackage(packageName ?: return) ?: return
        extras?.let { intent.putExtras(it) }
        context.startActivity(intent)
    }

    @JvmStatic
    fun openUrlScheme(context: Context, url: String, extras: Bundle?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        extras?.let { intent.putExtras(it) }
        context.startActivity(intent)
    }

    @JvmStatic
    fun openUrl(context: Context, url: String?) {
        if (TextUtils.isEmpty(url)) return
        val link = if (url!!.startsWith("http://") || url.startsWith("https://")) url else "http://$url"
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}
