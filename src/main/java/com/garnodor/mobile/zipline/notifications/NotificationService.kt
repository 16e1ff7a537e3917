/*
 * Turns incoming Firebase data messages into a system notification, but only for signed-in users.
 * onMessageReceived reads the title, body and url from the data map. createNotification then makes
 * sure the channel exists and wraps the url in an intent for MainActivity. It builds the
 * notification and posts it only when posting is permitted.
 */
package com.garnodor.mobile.zipline.notifications

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import com.garnodor.mobile.zipline.MainActivity
import com.garnodor.mobile.zipline.R
import com.garnodor.mobile.zipline.util.AppUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class NotificationService : Hilt_NotificationService() {

    @Inject
    lateinit var appUtils: AppUtils

    /**
     * Returns the fixed channel id and, on API 26 and above, registers the channel; it runs on
     * every message, and registering an id that already exists creates no duplicate.
     */
    private fun createChannel(): String {
        val name = getString(R.string.channel_name)
        val channelId = "notification_channel_01"
        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, name, importance)
            mNotificationManager.createNotificationChannel(channel)
        }
        return channelId
    }

    @SuppressLint("MissingPermission")
    private fun createNotification(title: String, body: String, targetURL: String) {
        val channelId = createChannel()
        val notifyIntent = Intent(this, MainActivity::class.java).putExtra(URL_IDENTIFIER, targetURL)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, so its url extra is replaced by the latest message's url; FLAG_IMMUTABLE
        // is needed by apps targeting API 31 and above.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            notifyIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notificationBuilder = NotificationCompat
            .Builder(this, channelId)
            .setContentIntent(pendingIntent)
            .setContentTitle(title)
            .setContentText(body)
            .setChannelId(channelId)
            .setSmallIcon(R.drawable.ic_zipline_logo)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setAutoCancel(true)
        val notificationManagerCompat = NotificationManagerCompat.from(this)
        if (hasNotificationPermission()) {
            // The fixed id 1 makes each new notification replace any one still shown instead of
            // stacking beside it.
            notificationManagerCompat.notify(1, notificationBuilder.build())
        }
    }

    /**
     * Below API 33 there is no runtime notification permission, so this is true; from API 33 on,
     * POST_NOTIFICATIONS must have been granted.
     */
    private fun hasNotificationPermission(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (!appUtils.isLoggedIn()) return
        // Messages with an empty data map are dropped even if they carry a notification payload.
        if (remoteMessage.data.isNotEmpty()) {
            val url = remoteMessage.data[URL_IDENTIFIER] ?: ""
            // Only the title falls back to the notification payload, so data without a title but a
            // notification titled "Hi" gives "Hi"; any other missing field becomes an empty
            // string.
            val title = remoteMessage.data[TITLE_IDENTIFIER] ?: remoteMessage.notification?.title ?: ""
            val body = remoteMessage.data[BODY_IDENTIFIER] ?: ""
            createNotification(title, body, url)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    /**
     * The url key also names the extra put on the MainActivity intent.
     */
    companion object {
        const val TITLE_IDENTIFIER = "title"
        const val BODY_IDENTIFIER = "body"
        const val URL_IDENTIFIER = "url"
    }
}
