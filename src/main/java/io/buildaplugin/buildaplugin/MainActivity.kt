/*
 * On each creation, registers a MethodCallDispatcher holding this activity as the handler for the
 * "app.channel" channel, and offers a static count of the activities that could take an implicit
 * intent.
 */
package io.buildaplugin.buildaplugin

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import app.channel.MethodCallDispatcher

class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Q2.Channels.setMethodCallHandler("app.channel", MethodCallDispatcher(this, 0))
    }

    /**
     * A count of zero means startActivity with that intent would throw ActivityNotFoundException,
     * since implicit starts only reach default-category activities.
     */
    companion object {
        /** The number of activities that can handle [intent], default-category matches only. */
        @JvmStatic
        fun handlerCount(activity: Activity, intent: Intent): Int =
            activity.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size
    }
}
