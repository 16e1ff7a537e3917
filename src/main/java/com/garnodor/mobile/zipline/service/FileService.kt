/*
 * Started service that downloads one URL per start command with OkHttp and reports each stage
 * through local broadcasts on the FILE_EVENTS action. onStartCommand broadcasts a started event
 * and enqueues the request, and the callback maps the response to one FileEvents outcome. A
 * successful body is written into the external cache directory, and its path and content type go
 * out with the success broadcast. Each outcome stops the service with its own startId, so a newer
 * start keeps the service running.
 */
package com.garnodor.mobile.zipline.service

import android.content.Intent
import android.content.SharedPreferences
import android.os.IBinder
import android.webkit.URLUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garnodor.mobile.zipline.util.BROADCAST_MESSAGE_TAG
import com.garnodor.mobile.zipline.util.FileEvents
import com.garnodor.mobile.zipline.util.LOGIN_URI
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.IOException
import javax.inject.Inject
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.buffer
import okio.sink

@AndroidEntryPoint
class FileService: Hilt_FileService() {

    @Inject lateinit var okHttpClient: OkHttpClient

    @Inject lateinit var sharedPreferences: SharedPreferences

    @Inject lateinit var localBroadcastManager: LocalBroadcastManager

    override fun onBind(intent: Intent?): IBinder? {
        // We don't provide binding, so return null
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The outcome below overwrites BROADCAST_MESSAGE on this intent, so the started broadcast
        // is sent as a copy that keeps its own message until it is delivered.
        val fileEventsIntent = Intent(FileEvents.FILE_EVENTS.name).apply {
            putExtra(BROADCAST_MESSAGE_TAG, FileEvents.DOWNLOAD_STARTED.name)
        }

        localBroadcastManager.sendBroadcast(Intent(fileEventsIntent))
        // A missing intent or extra gives the text "null" here, because toString is called on the
        // nullable result.
        val url = intent?.extras?.get(FileServiceKeys.FILE_URL).toString()
        val request = Request.Builder()
            .url(url)
            .build()

        // enqueue returns at once and the callback runs on an OkHttp thread, so each outcome sends
        // its broadcast and stops the service from there.
        okHttpClient.newCall(request).enqueue(object :Callback {
            override fun onFailure(call: Call, e: IOException) {
                fileEventsIntent.putExtra(BROADCAST_MESSAGE_TAG, FileEvents.FAILED_DOWNLOAD.name)
                localBroadcastManager.sendBroadcast(fileEventsIntent)
                stopSelf(startId)
            }

            override fun onResponse(call: Call, response: Response) {
                // 403 is checked before the login cases, so a forbidden response is never reported
                // as a login problem.
                if(response.code == 403) {
                    fileEventsIntent.putExtra(BROADCAST_MESSAGE_TAG, FileEvents.NO_ACCESS_TO_FILE.name)
                    localBroadcastManager.sendBroadcast(fileEventsIntent)
                    // Each early exit closes the unread response to free its connection.
                    response.close()
                    stopSelf(startId)
                    return
                } else {
                    // This is the final request after any redirects OkHttp followed, so a 200 from
                    // a page whose URL contains LOGIN_URI still counts as not logged in.
                    if (response.code == 401 || response.request.url.toString().contains(LOGIN_URI)) {
                        fileEventsIntent.putExtra(BROADCAST_MESSAGE_TAG, FileEvents.USER_NOT_LOGGED_IN.name)
                        localBroadcastManager.sendBroadcast(fileEventsIntent)
                        response.close()
                        stopSelf(startId)
                        return
                    }

                    // Only 200 is a success; other 2xx codes such as 204 or 206 are reported as
                    // failed downloads.
                    if (response.code != 200) {
                        fileEventsIntent.putExtra(BROADCAST_MESSAGE_TAG, FileEvents.FAILED_DOWNLOAD.name)
                        localBroadcastManager.sendBroadcast(fileEventsIntent)
                        response.close()
                        stopSelf(startId)
                        return
                    }

                    val fileType = response.headers["Content-Type"]
                    // The name comes from Content-Disposition, the URL path and the MIME type; for
                    // example, a URL ending in report.pdf gives report.pdf.
                    val fileName = URLUtil.guessFileName(
                        url,
                        response.headers["Content-Disposition"],
                        fileType
                    )

                    // Only the latest download is kept in the cache
                    applicationContext.externalCacheDir?.listFiles()?.forEach {
                        it.delete()
                    }

                    val file = File(applicationContext.externalCacheDir, fileName)
                    // createNewFile does not replace an existing entry, so anything left after the
                    // cache clear is removed first.
                    if(file.exists()) {
                        file.delete()
                    }
                    file.createNewFile()

                    val responseBody = response.body
                    // Without a body the empty file is still reported below as a successful
                    // download.
                    if (responseBody != null) {
                        val sink = file.sink().buffer()
                        try {
                            sink.writeAll(responseBody.source())
                        } catch (e: IOException) {
                            // A failed write is reported like a failed request.
                            return onFailure(call, e)
                        } finally {
                            // This runs on every path out of the try, including after onFailure
                            // returns in the catch, so the sink and body are closed either way.
                            sink.close()
                            responseBody.close()
                        }
                    }

                    fileEventsIntent.putExtra(BROADCAST_MESSAGE_TAG, FileEvents.SUCCESSFUL_DOWNLOAD.name)
                    // The receiver gets the cached file's path string and the Content-Type header,
                    // which is null when the header is absent.
                    fileEventsIntent.putExtra(FileEvents.FILE_URI.name, file.toString())
                    fileEventsIntent.putExtra(FileEvents.FILE_TYPE.name, fileType)
                    localBroadcastManager.sendBroadcast(fileEventsIntent)
                    stopSelf(startId)
                }
            }
        })
        // Not sticky: a killed service is not restarted, as a restart brings a null intent and
        // no URL to download.
        return START_NOT_STICKY
    }

}
