/*
 * Handles the WebView file chooser. openChooser builds a get-content intent from the page's accept
 * types and mode, plus a camera-capture intent when capture is allowed, and hands a chooser intent
 * to the caller's launcher. buildCameraIntent stores the capture target URI in cameraImageUri, so
 * handleChooserResult must come after openChooser for the same request. A result with data or clip
 * data becomes file URIs on an IO coroutine; any other result returns the stored camera URI. The
 * top-level helpers come in plain and extension forms that apply different rules.
 */
package com.garnodor.mobile.zipline.web

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
import com.garnodor.mobile.zipline.util.AppUtils
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * True when any accept type starts with "image", whatever the capture flag.
 */
fun allowsCameraCapture(
    fileChooserParams: WebChromeClient.FileChooserParams
): Boolean = fileChooserParams.acceptTypes.any { it.startsWith("image") }

fun defaultAcceptType(
    fileChooserParams: WebChromeClient.FileChooserParams
) = fileChooserParams.acceptTypes.firstOrNull()?.trim()?.ifEmpty { null } ?: "*/*"

fun containsFileResult(result: Intent?): Boolean {
    // A picked file arrives as data, several as clip data, with or without a type; a result with
    // neither is treated as coming from the camera.
    return result.containsFileResult()
}

/**
 * JvmName keeps this extension apart from the plain function of the same name, since both would
 * otherwise have the same JVM signature.
 */
@JvmName("allowsCameraCaptureOf")
fun WebChromeClient.FileChooserParams.allowsCameraCapture() =
    isCaptureEnabled && when (defaultAcceptType()) {
        "*/*", "image/*", "image/jpg" -> true
        else -> false
    }

/**
 * Unlike the plain form, a non-blank first type is returned without trimming.
 */
@JvmName("defaultAcceptTypeOf")
fun WebChromeClient.FileChooserParams.defaultAcceptType() =
    if (acceptTypes.isEmpty() || acceptTypes.first().isBlank()) {
        "*/*"
    } else {
        acceptTypes.first()
    }

@JvmName("containsFileResultOf")
fun Intent?.containsFileResult() = this?.dataString != null || this?.clipData != null

class FileChooser @Inject constructor(
    private val appUtils: AppUtils
): CoroutineScope {
    /**
     * Each access builds a new Job, so coroutines launched here share no parent job and nothing
     * cancels them together.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + Job()

    /**
     * Holds the target of the current chooser's camera intent so the result can be returned after
     * capture; null when the chooser offers no camera.
     */
    private var cameraImageUri: Uri? = null

     fun buildSingleFileResult(dataString: String): Array<Uri> {
         return arrayOf(Uri.parse(dataString))
     }

    /**
     * Items are read in order, so the URIs keep the order of the clip data.
     */
    fun buildMultipleFilesResult(clipData: ClipData): Array<Uri> {
        val multipleResults = mutableListOf<Uri>()

        for (i in 0 until clipData.itemCount) {
            val item = clipData.getItemAt(i)
            val multipleResult = item.uri
            multipleResults += multipleResult
        }
        return multipleResults.toTypedArray()
    }

    /**
     * For a null intent the callback runs at once on the caller's thread; otherwise it runs later
     * on an IO thread.
     */
    fun handleFilesResult(
        intent: Intent?,
        sendResult: (Array<Uri>?) -> Unit
    ) {
        if (intent == null) {
            sendResult(null)
            return
        }

        launch {
            val clipData = intent.clipData
            val dataString = intent.dataString

            // Clip data takes priority, so a multi-select result that also has a data string
            // returns every clip item.
            val results: Array<Uri>? = when {
                clipData != null -> buildMultipleFilesResult(clipData)
                dataString != null -> buildSingleFileResult(dataString)
                else -> null
            }
            sendResult(results)
        }
    }

    /**
     * Sends whatever buildCameraIntent stored, without checking that the camera wrote a file
     * there.
     */
    fun handleCameraResult(sendResult: (Array<Uri>?) -> Unit) {
        cameraImageUri?.let {
            sendResult(arrayOf(it))
        } ?: run {
            sendResult(null)
        }
    }

    fun buildCameraIntent(
        params: WebChromeClient.FileChooserParams
    ): Intent? {
        // Clearing the field here stops a URI from an earlier chooser being returned for this one.
        if (!params.allowsCameraCapture()) {
            cameraImageUri = null
            return null
        }

        // May be null when there is no cache directory, in which case the intent carries a null
        // output extra.
        cameraImageUri = appUtils.getCameraImageUri()

        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
        }
    }

    fun buildFilesIntent(
        params: WebChromeClient.FileChooserParams
    ) = Intent(Intent.ACTION_GET_CONTENT).apply {
        addCategory(Intent.CATEGORY_OPENABLE)

        // Multiple selection is allowed only when the page asked for MODE_OPEN_MULTIPLE.
        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, params.mode == MODE_OPEN_MULTIPLE)

        type = params.defaultAcceptType()

        // If multiple accept types, pass them along through extra
        if (params.acceptTypes.size > 1) {
            putExtra(Intent.EXTRA_MIME_TYPES, params.acceptTypes)
        }
    }

    fun openChooser(
        params: WebChromeClient.FileChooserParams,
        launchChooser: (Intent) -> Unit
    ): Boolean {
        val filesIntent = buildFilesIntent(params)
        val extraIntents = listOfNotNull(
            buildCameraIntent(params)
        )

        val chooserIntent = Intent(Intent.ACTION_CHOOSER).apply {
            putExtra(Intent.EXTRA_INTENT, filesIntent)
            putExtra(Intent.EXTRA_TITLE, params.title)
            // The camera intent, if any, is offered beside the file picker; an empty array adds
            // nothing.
            putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toTypedArray())
        }

        // Any exception from the launcher, such as no activity to handle the intent, is turned
        // into false.
        return try {
            launchChooser(chooserIntent)
            true
        } catch (ignored: Exception) {
            false
        }
    }

    fun handleChooserResult(
        result: Intent?,
        sendResult: (Array<Uri>?) -> Unit
    ) {
        // Example: a camera app that returns an intent with neither data nor clip data goes to the
        // camera branch and gets the stored URI.
        if (result.containsFileResult()) {
            return handleFilesResult(result) { uris -> sendResult(uris) }
        }
        return handleCameraResult { uris -> sendResult(uris) }
    }
}
