package com.garnodor.mobile.zipline.photoeditor

/**
 * Starts uploading the edited photo.
 */
internal class StartUploadAction(private val viewModel: PhotoEditorViewModel) : () -> Unit {
    /**
     * Every press calls startUpload on the view model.
     */
    override fun invoke() {
        viewModel.startUpload()
    }
}
