/*
 * Hosts a web session and handles its callbacks: navigation, load errors, file picking and
 * photo-editor requests. It keeps the shared state in MainViewModel, so both launchers and the
 * broadcast handler work on the same values. The WebView's file callback is stored when the
 * chooser opens, and later either receives the picked URIs or is cancelled, then cleared. A
 * photo-editor request saves the page's message first, so the result handler can call its
 * onSuccess function. Any path that meets a login or logout URL, an org 401 or a failed session
 * broadcast ends in forceLogout.
 */
package com.garnodor.mobile.zipline.web

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.google.gson.GsonBuilder
import com.garnodor.mobile.zipline.MainViewModel
import com.garnodor.mobile.zipline.R
import com.garnodor.mobile.zipline.login.LoginFlowActivity
import com.garnodor.mobile.zipline.photoeditor.PhotoEditorActivity
import com.garnodor.mobile.zipline.photoeditor.UploadedImageData
import com.garnodor.mobile.zipline.service.FileService
import com.garnodor.mobile.zipline.service.FileServiceKeys
import com.garnodor.mobile.zipline.util.BROADCAST_MESSAGE_TAG
import com.garnodor.mobile.zipline.util.FeatureFlags
import com.garnodor.mobile.zipline.util.FileEvents
import com.garnodor.mobile.zipline.util.isFile
import com.garnodor.mobile.zipline.util.LOGIN_URI
import com.garnodor.mobile.zipline.util.LOGOUT_URI
import com.garnodor.mobile.zipline.util.LoginEvents
import com.garnodor.mobile.zipline.util.NavigationKeys
import kotlinx.coroutines.launch
import java.io.File

/**
 * Open so other activities can extend it; state lives in the view model rather than in fields
 * here, so it lasts across configuration changes.
 */
open class ZiplineWebViewActivity : ComponentActivity(), WebSessionCallbacks {
  val viewModel: MainViewModel by viewModels()

  /**
   * Forwards every broadcast to onBroadcastReceived, which picks its action from the
   * BROADCAST_MESSAGE_TAG extra.
   */
  val broadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      onBroadcastReceived(context, intent)
    }
  }

  /**
   * Result launchers must be registered before the activity starts, which is why they are created
   * as fields. Result codes other than OK and CANCELED are ignored, and filePathCallback stays
   * set.
   */
  private val chooserLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
  ) { result ->
    when (result.resultCode) {
      Activity.RESULT_OK -> {
        // The file chooser turns the returned intent into URIs and passes them to
        // sendChooserResult, which delivers them and clears the stored callback.
        viewModel.fileChooser.handleChooserResult(
          result = result.data
        ) { uris ->
          sendChooserResult(uris)
        }
      }

      Activity.RESULT_CANCELED -> handleChooserCancellation()
    }
  }

  private val photoEditorLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
  ) { result ->
    if (result.resultCode == RESULT_OK) {
      // From API 33 the typed getParcelableExtra overload is used; older versions need the untyped
      // one.
      val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        result.data?.getParcelableExtra(
          NavigationKeys.PhotoEditorUploadResult.name,
          UploadedImageData::class.java
        )
      } else {
        result.data?.getParcelableExtra<UploadedImageData>(NavigationKeys.PhotoEditorUploadResult.name)
      }

      // Both the pending message and the editor result are required; a result with no pending
      // message has no callback to deliver to. The callback is run only when it is a plain
      // (dotted) JavaScript name, so a message cannot have other script run in the page.
      if (viewModel.javascriptMessage?.onSuccess
          ?.matches(Regex("""[A-Za-z_$][\w$]*(\.[A-Za-z_$][\w$]*)*""")) == true && data != null) {

        try {
          val gson = GsonBuilder().disableHtmlEscaping().create()
          data.data = gson.toJson(viewModel.javascriptMessage?.data)

          val graphQlResponse = gson.toJson(data)
          // For example, onSuccess "app.done" produces the script app.done({...}).
          val onComplete = "${viewModel.javascriptMessage?.onSuccess}($graphQlResponse)"
          // If there is no session or WebView, the safe calls skip running the script.
          viewModel.session?.webView?.runJavascript(onComplete)
        } catch (e: Exception) {
          // Serialisation or script errors are logged and recorded instead of ending the activity.
          viewModel.crashlytics.log("Failed to call web function from photo editor result")
          viewModel.crashlytics.recordException(e)
        }

      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs after super.onCreate on every creation of the activity, including re-creation.
    logOutIfSharedDevice()
  }


  override fun onMetadataReceived(javascriptMessage: JavascriptMessage) = viewModel.handleZiplineMetadata(javascriptMessage)
  /**
   * The session is cleared before the login screen starts, and finish removes this activity so
   * Back cannot return to it.
   */
  private fun forceLogout() {
    viewModel.appUtils.logOut()
    startActivity(Intent(this, LoginFlowActivity::class.java))
    finish()
  }

  private fun handleChooserCancellation() {
    // Passing null tells the WebView the pick was cancelled. Clearing the field stops a second
    // delivery to the same callback.
    viewModel.filePathCallback?.onReceiveValue(null)
    viewModel.filePathCallback = null
  }

  private fun launchBrowser(location: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(location)
    startActivity(intent)
  }

  /**
   * All three conditions are needed: an org is set, the device is shared, and logout-on-launch is
   * on. The flag is reset after forceLogout so later launches stay logged in. finish does not stop
   * this method, so the write still happens.
   */
  private fun logOutIfSharedDevice() {
    val sharedDevice = viewModel.sharedPreferencesRepository.isSharedDevice
    val logOutOnLaunch = viewModel.sharedPreferencesRepository.logOutOnLaunch
    if (viewModel.sharedPreferencesRepository.orgId.isNotEmpty() && sharedDevice && logOutOnLaunch) {
      Toast.makeText(
        this,
        this.getString(R.string.shared_device_logout_message),
        Toast.LENGTH_LONG
      ).show()
      forceLogout()
      viewModel.sharedPreferencesRepository.logOutOnLaunch = false
    }
  }

  private fun onBroadcastReceived(context: Context?, intent: Intent?) {
    // With no extras the message is null, no branch matches, and the broadcast is ignored.
    val broadcastMessage = if (intent?.extras != null) {
      intent.extras?.get(BROADCAST_MESSAGE_TAG)
    } else null
    when (broadcastMessage) {
      FileEvents.DOWNLOAD_STARTED.name -> {
        viewModel.showCircularProgressBar = true
      }

      FileEvents.SUCCESSFUL_DOWNLOAD.name -> {
        viewModel.showCircularProgressBar = false
        // A missing extra becomes the string "null" through toString.
        openFileExternally(
          intent?.extras?.get(FileEvents.FILE_URI.name).toString(),
          intent?.extras?.get(FileEvents.FILE_TYPE.name).toString()
        )
      }

      FileEvents.FAILED_DOWNLOAD.name -> {
        viewModel.showCircularProgressBar = false
        Toast.makeText(
          context,
          this.getString(R.string.download_failed),
          Toast.LENGTH_LONG
        ).show()
      }

      FileEvents.NO_ACCESS_TO_FILE.name -> {
        viewModel.showCircularProgressBar = false
        Toast.makeText(
          context,
          this.getString(R.string.no_access_to_file),
          Toast.LENGTH_LONG
        ).show()
      }

      FileEvents.USER_NOT_LOGGED_IN.name -> {
        viewModel.showCircularProgressBar = false
        forceLogout()
      }

      LoginEvents.REFRESHING_TOKEN_FAILED.name -> {
        viewModel.showCircularProgressBar = false
        forceLogout()
      }
    }
  }

  private fun openFileExternally(fileUri: String, fileType: String) {
    try {
      val intent = Intent(Intent.ACTION_VIEW)
      // The string is treated as a local file path and exposed through a FileProvider content URI.
      // The read-grant flag lets the viewing app open it.
      val file = File(fileUri)
      val uri = viewModel.appUtils.getFileProviderUri(file)
      /* Set the MIME type only when the PDF viewer flag is on and the file is a PDF */
      if (viewModel.appUtils.checkFeatureFlag(FeatureFlags.GAP_PDF_VIEWER.flagName) && fileType.contains(
          "pdf"
        )
      ) {
        // For example, a type of "application/pdf" with the flag on sets both URI and type.
        // Otherwise only the URI is set, and the resolver infers the type.
        intent.setDataAndType(uri, fileType)
      } else {
        intent.data = uri

      }
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      startActivity(intent)
    } catch (e: Exception) {
      // Any failure, such as having no app that can open the file, ends in this error dialog.
      val builder =
        AlertDialog.Builder(this)
      builder.setTitle(this.getString(R.string.error))
      builder.setMessage(this.getString(R.string.no_apps_for_file_error))
      builder.setPositiveButton(
        this.getString(R.string.ok),
        null
      )
      builder.show()
    }
  }

  private fun routeLocation(location: String) {
    // Checked by substring, so any URL containing either URI forces logout instead of updating the
    // location or the bottom navigation.
    if (location.contains(LOGOUT_URI) || location.contains(LOGIN_URI)) {
      forceLogout()
    } else {
      viewModel.updateLocation(location)
      viewModel.updateBottomNavState(location)
    }
  }

  private fun sendChooserResult(results: Array<Uri>?) {
    viewModel.filePathCallback?.onReceiveValue(results)
    viewModel.filePathCallback = null
  }

  override fun onReceivedError(
    location: String,
    errorCode: Int?,
    errorMessage: String
  ) {
    // Only errors from the org's own site show the error screen. A null code is shown as "null:
    // message".
    if (location.contains(viewModel.orgBaseUrl)) {
      viewModel.webViewErrorMessage = "$errorCode: $errorMessage"
      viewModel.showWebViewErrorScreen = true
    }
  }

  override fun onReceivedHttpError(
    location: String,
    statusCode: Int?,
  ) {
    if (location.contains(viewModel.orgBaseUrl) && statusCode == 401) {
      // The page is blanked before logging out so the failed org page does not stay on screen.
      viewModel.webViewNavigator.loadUrl("about:blank")
      forceLogout()
    }
  }

  override fun onShowFileChooser(
    filePathCallback: ValueCallback<Array<Uri>>,
    params: WebChromeClient.FileChooserParams
  ): Boolean {
    // The callback is stored before opening so both chooser result paths can reach it. If no
    // chooser opens, it is cancelled at once, and false is returned to the WebView.
    viewModel.filePathCallback = filePathCallback
    val handled = viewModel.fileChooser.openChooser(params) { intent ->
      chooserLauncher.launch(intent)
    }
    return if (!handled) {
      handleChooserCancellation()
      false
    } else {
      true
    }
  }

  override fun onSketchAndUploadRequested(messageObject: JavascriptMessage) {
    // Saved for photoEditorLauncher, which reads its onSuccess and data when the editor returns.
    viewModel.javascriptMessage = messageObject
    photoEditorLauncher.launch(Intent(this, PhotoEditorActivity::class.java))
  }

  /**
   * Turbo visits and plain WebView visits both go through routeLocation.
   */
  override fun onTurboVisitProposed(location: String) {
    routeLocation(location)
  }

  override fun onWebViewVisitCompleted(view: WebView?, location: String) {
    routeLocation(location)
  }

  override fun shouldOverrideLoading(location: String): Boolean {
    // The first matching case wins: external link, training file, login or logout, then file
    // download. Returning true stops the WebView from loading the URL, and false lets it load.
    return when {
      viewModel.isExternalLink(location) -> {
        launchBrowser(location)
        true
      }

      viewModel.isTrainingFile(location) -> {
        handleTrainingFile(location)
        true
      }

      location.contains(LOGOUT_URI) || location.contains(LOGIN_URI) -> {
        forceLogout()
        true
      }

      isFile(location, viewModel.appUtils.getServerDomain()) -> {
        // The download runs in FileService, outside this activity.
        val downloadService = Intent(this, FileService::class.java)
        downloadService.putExtra(FileServiceKeys.FILE_URL, location)
        startService(downloadService)
        true
      }

      else -> {
        false
      }
    }
  }

  private fun handleTrainingFile(location: String) {
    // Runs on lifecycleScope, so the lookup is cancelled if the activity is destroyed. A null or
    // empty URL shows a generic error toast.
    lifecycleScope.launch {
      val authorizedUrl = viewModel.getAuthorizedTrainingFileUrl(location)
      if (!authorizedUrl.isNullOrEmpty()) {
        launchBrowser(authorizedUrl)
      } else {
        Toast.makeText(
          this@ZiplineWebViewActivity,
          getString(R.string.something_went_wrong),
          Toast.LENGTH_LONG
        ).show()
      }
    }
  }
}
