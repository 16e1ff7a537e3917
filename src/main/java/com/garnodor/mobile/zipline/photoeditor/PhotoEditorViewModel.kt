/*
 * Backs a photo-editing screen: it holds Compose state for the loaded image, the active text or
 * shape tool and the chosen color and shape, and passes undo, redo, text and shape actions to the
 * PhotoEditor given by onPhotoEditorCreate. startUpload drives the main path: saveAsFile writes
 * the edited image to a new JPEG in the internal cache, then uploadImage requests a direct-upload
 * destination, uploads the file with the returned headers and emits ImageUploadCompleted or Error
 * on the event flow. Editor calls go through the nullable photoEditor, so before
 * onPhotoEditorCreate they do nothing and a save reports an error.
 */
package com.garnodor.mobile.zipline.photoeditor

import android.annotation.SuppressLint
import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.net.toUri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garnodor.mobile.zipline.R
import com.garnodor.mobile.zipline.UiEvent
import com.garnodor.mobile.zipline.data.repository.ApiRepository
import com.garnodor.mobile.zipline.util.AppUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.SaveFileResult
import ja.burhanrashid52.photoeditor.SaveSettings
import ja.burhanrashid52.photoeditor.TextStyleBuilder
import ja.burhanrashid52.photoeditor.shape.ShapeBuilder
import ja.burhanrashid52.photoeditor.shape.ShapeType
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PhotoEditorViewModel @Inject constructor(
    private val appUtils: AppUtils,
    private val apiRepository: ApiRepository,
    private val app: Application,
    private val crashlytics: FirebaseCrashlytics
) : AndroidViewModel(app) {

    /**
     * Null until onPhotoEditorCreate; while null, every editor call below is skipped.
     */
    var photoEditor: PhotoEditor? = null
    var imageUri: Uri? by mutableStateOf(null)
        private set
    /**
     * Created with no replay or buffer, so events emitted while nothing collects event are
     * dropped.
     */
    private val _event = MutableSharedFlow<UiEvent>()
    val event = _event.asSharedFlow()

    var uploadInProgress: Boolean by mutableStateOf(false)
        private set

    var colorList = listOf(
        Color.Black, Color.Red, Color.Yellow, Color.Green,
        Color.Blue, Color.Magenta, Color.White
    )
    val shapeList = listOf(
        ShapeType.Brush, ShapeType.Oval,
        ShapeType.Rectangle, ShapeType.Arrow()
    )

    var textToolEnabled by mutableStateOf(false)
    var shapeToolEnabled by mutableStateOf(false)
    /**
     * Defaults to the last entry, White.
     */
    var selectedColor by mutableStateOf(colorList.last())
    var selectedShape: ShapeType by mutableStateOf(shapeList[0])

    /**
     * Returns null when the cache directory is unavailable, which saveAsFile treats as a save
     * failure.
     */
    private fun createTempEditorFile(): String? {
        val outputDir = appUtils.getInternalCacheDir() ?: return null
        val fileName = "image_${appUtils.getTimeStamp()}.jpg"
        val outputFile = File(outputDir, fileName)
        outputFile.createNewFile()
        return outputFile.path
    }

    @SuppressLint("MissingPermission")
    private fun saveAsFile(onSuccessfulSave: (String) -> Unit) {
        val outputFilePath = createTempEditorFile()
        if (outputFilePath.isNullOrEmpty()) {
            val errorText = app.getString(R.string.error_in_saving_files)
            showError(errorText)
            return
        }
        // Clear views is disabled so the added text and shapes stay on the editor after the save.
        val saveSettings = SaveSettings.Builder()
            .setTransparencyEnabled(true)
            .setClearViewsEnabled(false)
            .setCompressFormat(Bitmap.CompressFormat.JPEG)
            .build()

        viewModelScope.launch {
            // A null photoEditor gives a null result, which is not Success and goes to the error
            // branch.
            val saveFileResult = photoEditor?.saveAsFile(outputFilePath, saveSettings)
            if (saveFileResult is SaveFileResult.Success) {
                onSuccessfulSave(outputFilePath)
            } else {
                val errorText = app.getString(R.string.error_in_saving_files)
                showError(errorText)
            }
        }
    }

    // Requests a direct-upload destination, then uploads the file there with the returned headers.
    private fun uploadImage(imagePath: String) {
        // Set before the coroutine starts so the UI sees it at once; the finally block resets it
        // on every path.
        uploadInProgress = true

        viewModelScope.launch {
            try {
                val imageFile = File(imagePath)
                val fileName = imageFile.name
                // Size, MD5 digest, MIME type and name describe the file to the server before any
                // bytes are sent.
                val byteSize = imageFile.length().toInt()
                val md5Hash = appUtils.getBase64Md5(imageFile)
                val imageUri = imagePath.toUri()
                val mimeType = appUtils.getFileMimeType(imageUri).toString()
                val fileUploadDestinationResponse =
                    apiRepository.getFileUploadDestination(appUtils.getOrgBaseUrl(), byteSize, md5Hash, mimeType, fileName)

                if (fileUploadDestinationResponse.isSuccessful) {
                    val directUpload = fileUploadDestinationResponse.body()?.data?.createDirectUpload?.directUpload
                    val type = object : TypeToken<Map<String, String>>() {}.type
                    // The destination headers arrive as a JSON object string; the TypeToken keeps
                    // the Map<String, String> type for Gson, and a parse failure lands in the
                    // catch below.
                    val headersMap: Map<String, String> = Gson().fromJson(directUpload?.headers, type)
                    val uploadUrl = directUpload?.url.toString()
                    val uploadResponse = apiRepository.uploadFile(imageFile, mimeType, uploadUrl, headersMap)

                    if (uploadResponse.isSuccessful) {
                        // Combines the server-issued blob ids with the local size, type and name,
                        // and the URL the bytes went to.
                        val uploadedImageData = UploadedImageData(
                            blobByteSize = byteSize, blobContentType = mimeType, blobFileName = fileName,
                            blobId = directUpload?.blobId, signedBlobId = directUpload?.signedBlobId,
                            url = uploadUrl
                        )
                        _event.emit(UiEvent.ImageUploadCompleted(uploadedImageData))
                    } else {
                        // For example, a 403 from the upload host becomes the error string
                        // formatted with 403.
                        val errorCode = uploadResponse.code()
                        val errorText = app.getString(R.string.image_upload_error_with_code, errorCode)
                        _event.emit(UiEvent.Error(errorText))
                    }
                } else {
                    val errorCode = fileUploadDestinationResponse.code()
                    val errorText = app.getString(R.string.image_upload_error_with_code, errorCode)
                    _event.emit(UiEvent.Error(errorText))
                }
            } catch (e: Exception) {
                val errorMessage = app.getString(R.string.image_upload_error_with_message, e.message)
                _event.emit(UiEvent.Error(errorMessage))
                crashlytics.log("Failed to upload image.")
                crashlytics.recordException(e)
            } finally {
                uploadInProgress = false
            }
        }
    }

    /**
     * Arrow is matched with is because it is a class with instances, while the other shapes are
     * matched by equality.
     */
    fun getShapeName(shapeType: ShapeType) =
        when (shapeType) {
            ShapeType.Brush -> app.getString(R.string.brush)
            ShapeType.Oval -> app.getString(R.string.oval)
            ShapeType.Line -> app.getString(R.string.line)
            ShapeType.Rectangle -> app.getString(R.string.rectangle)
            is ShapeType.Arrow -> app.getString(R.string.arrow)
        }

    /**
     * A null uri is ignored; a new image turns both tools off and clears overlays so earlier
     * drawings do not carry onto it.
     */
    fun onImageUpdate(uri: Uri?) {
        if (uri != null) {
            try {
                imageUri = uri
                textToolEnabled = false
                shapeToolEnabled = false
                photoEditor?.clearAllViews()
            } catch (e: Exception) {
                val errorText = app.getString(R.string.error_in_loading_image)
                showError(errorText)
            }
        }
    }

    /**
     * Launched in a coroutine because emit is a suspending call.
     */
    fun showError(message: String) {
        viewModelScope.launch {
            _event.emit(UiEvent.Error(message))
        }
    }

    /**
     * Read from appUtils on every access, not cached.
     */
    val cameraImageUri: Uri? get() = appUtils.getCameraImageUri()

    fun imagePresent(): Boolean = imageUri != null

    /**
     * The builder takes selectedShape and selectedColor as they are now, so a later change to
     * either needs another call; the stroke size is fixed at 8.
     */
    fun startShapeTool() {
        shapeToolEnabled = true
        val shapeBuilder = ShapeBuilder().apply {
            withShapeType(selectedShape)
            withShapeColor(selectedColor.toArgb())
            withShapeSize(8.0f)
        }
        photoEditor?.setShape(shapeBuilder)
        photoEditor?.setBrushDrawingMode(true)
    }

    /**
     * colorCode is an ARGB int, as produced by Color.toArgb.
     */
    fun startTextTool(text: String, colorCode: Int) {
        val styleBuilder = TextStyleBuilder().apply { withTextColor(colorCode) }
        photoEditor?.addText(text, styleBuilder)
    }

    fun onPhotoEditorCreate(photoEditor: PhotoEditor) {
        this.photoEditor = photoEditor
    }

    fun onUndoClick() {
        photoEditor?.undo()
    }

    fun onRedoClick() {
        photoEditor?.redo()
    }

    /**
     * Adds the text to the image, then closes the text tool.
     */
    fun onTextToolEditFinished(text: String, color: Color) {
        startTextTool(text, color.toArgb())
        endTextTool()
    }

    fun endTextTool() {
        textToolEnabled = false
    }

    /**
     * The upload runs only after a successful save and receives the temp file path it wrote.
     */
    fun startUpload() {
        saveAsFile { outputFilePath ->
            uploadImage(outputFilePath)
        }
    }
}
