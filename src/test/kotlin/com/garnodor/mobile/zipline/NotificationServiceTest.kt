/*
 * Feeds Firebase messages straight into the app's NotificationService and reads what it posts
 * through the shadow NotificationManager. Before sign-in a message posts nothing; after signIn
 * each one posts, and each check reads allNotifications.single(), so a later message leaves one
 * notification rather than adding a second. The last step builds MainActivity from the tapped
 * notification's intent and checks that the link is loaded in the session WebView.
 */
package com.garnodor.mobile.zipline

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import com.garnodor.mobile.zipline.notifications.NotificationService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class NotificationServiceTest : AppTest() {
    @Test
    fun dataMessagePostsANotificationOnItsChannelOnlyWhileSignedIn() {
        // Granted first so that posting is allowed on API levels that require this permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        val manager = app.getSystemService(NotificationManager::class.java)!!
        val posted = shadowOf(manager)
        val message = RemoteMessage.Builder("sender").addData("title", "Shift swap").addData("body", "Dana asked").build()
        service.onMessageReceived(message)
        // Signed out, nothing is posted.
        assertEquals(0, posted.allNotifications.size)

        signIn()
        service.onMessageReceived(message)
        var notification = posted.allNotifications.single()
        // Posting creates the channel with its localized name.
        assertEquals("notification_channel_01", notification.channelId)
        assertEquals(app.getString(R.string.channel_name), manager.getNotificationChannel(notification.channelId).name)
        assertEquals("Shift swap", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Dana asked", notification.extras.getString(Notification.EXTRA_TEXT))

        // With no title in the data, the title comes from the notification part.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            // A bundle with gcm.n.e set carries a notification part, whose title is gcm.n.title.
            putString("body", "Updated")
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Schedule")
        }))
        notification = posted.allNotifications.single()
        assertEquals("Schedule", notification.extras.getString(Notification.EXTRA_TITLE))

        // A tap on a notification with a link opens the linked page.
        val link = "https://acme.$DOMAIN/field/messenger/5"
        service.onMessageReceived(RemoteMessage.Builder("sender").addData("body", "New message").addData("url", link).build())
        // savedIntent is the intent wrapped by the notification's pending intent.
        val tapped = shadowOf(posted.allNotifications.single().contentIntent).savedIntent
        val main = Robolectric.buildActivity(MainActivity::class.java, tapped).setup().get()
        // The session appears after setup, so the test waits until its WebView has loaded a URL.
        waitFor { main.viewModel.session?.let { shadowOf(it.webView).lastLoadedUrl } != null }
        assertEquals(link, shadowOf(main.viewModel.session!!.webView).lastLoadedUrl)
    }
}
