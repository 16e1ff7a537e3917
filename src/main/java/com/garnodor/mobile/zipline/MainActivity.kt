/*
 * Shows the main Compose screen once a login check passes; otherwise it opens the login flow and
 * closes itself. While in the foreground, one receiver listens for local auth and file broadcasts.
 * It is registered in onResume and removed in onPause, so events only arrive while the screen is
 * visible. On Android 13 and later it requests notification permission when that permission is not
 * yet granted.
 */
package com.garnodor.mobile.zipline

import android.Manifest
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garnodor.mobile.zipline.login.LoginFlowActivity
import com.garnodor.mobile.zipline.util.FileEvents
import com.garnodor.mobile.zipline.util.LoginEvents
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var localBroadcastManager: LocalBroadcastManager

    private fun askNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (
                ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
            ) {
                // registerForActivityResult must run before the activity reaches STARTED, which
                // holds because this private method is only called from onCreate.
                registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                    // The result of the request is ignored
                }.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // finish() does not return from onCreate, so a closing activity returns here and skips the
        // content, permission prompt and Crashlytics setup below.
        if (!isFinishing && !viewModel.appUtils.isLoggedIn()) {
            startActivity(Intent(this, LoginFlowActivity::class.java))
            finish()
        }
        if (isFinishing) return
        setContent {
            MainScreen(viewModel = viewModel)
        }
        askNotificationPermission()
        viewModel.setUpFirebaseCrashlytics()
    }

    override fun onPause() {
        // One unregister call drops both filter registrations made in onResume, since
        // LocalBroadcastManager removes every entry for the receiver.
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
        super.onPause()
    }

    override fun onResume() {
        localBroadcastManager.registerReceiver(
            broadcastReceiver,
            IntentFilter(LoginEvents.AUTH_EVENTS.name)
        )

        // The same receiver is registered a second time with another action, so it gets both auth
        // and file events.
        localBroadcastManager.registerReceiver(
            broadcastReceiver,
            IntentFilter(FileEvents.FILE_EVENTS.name)
        )
        super.onResume()
    }


}
