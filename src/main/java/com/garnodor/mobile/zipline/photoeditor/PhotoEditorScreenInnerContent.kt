/*
 * Builds the editor screen body from the view model's current state each time it is composed,
 * inside the padding the scaffold passes in. A column stacks a weighted image area, the editing
 * tools and the bottom toolbar. The image area shows either the editor for the set image or an
 * empty editor with camera and gallery buttons. Overlays for a running upload and for the text
 * editor are added after the column. User actions go to the view model or to the constructor's
 * callbacks, mostly through small handler objects.
 */
package com.garnodor.mobile.zipline.photoeditor

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import com.garnodor.mobile.zipline.R
import kotlinx.coroutines.CoroutineScope

/**
 * Content of the photo editor screen, shown inside the scaffold's inner padding.
 */
internal class PhotoEditorScreenInnerContent(
        private val backgroundColor: Color,
        private val viewModel: PhotoEditorViewModel,
        private val focusRequester: FocusRequester,
        private val onCameraButtonPress: () -> Unit,
        private val onGalleryButtonPress: () -> Unit,
        private val confirmExit: MutableState<Boolean>,
        private val context: Context,
        private val coroutineScope: CoroutineScope,
        private val bottomSheetState: ModalBottomSheetState,
        private val onBackNavWithWorkInProgress: () -> Unit,
        private val onBackNavWithoutWorkInProgress: () -> Unit,
) : @Composable (PaddingValues) -> Unit {
    /**
     * All of the contents for the photo screen editor inside of the [Scaffold]
     * component
     */
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // Padding comes before the background, so the background colour is drawn only inside the
        // scaffold's inner padding.
        Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                        .padding(innerPadding)
                        .background(backgroundColor)
                        .fillMaxHeight()
        ) {
            // Weight 1f gives this box the height left over after the tools and toolbar are
            // measured, so the image area shrinks instead of pushing them off screen.
            Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                            .wrapContentHeight()
                            .weight(1f)) {
                /**
                 * Shows the image being edited, or the empty editor if no image has been set.
                 */
                viewModel.getImageUri()?.let {
                    // New save and cancel handlers are built on every recomposition, and both act
                    // on the same view model.
                    PhotoEditorView(it,
                            PhotoEditorSaveHandler(viewModel, context),
                            PhotoEditorCancelHandler(viewModel))
                } ?: run {
                    EmptyEditor(onGalleryButtonPress, onCameraButtonPress)
                }

                // The dialog exists only while the shared flag is true. Remember, keyed on the
                // state object, keeps one dismiss handler across recompositions until a different
                // state instance is passed in.
                if (confirmExit.value) {
                    ConfirmExitAlertDialog(
                            confirmExit = ConfirmExitDismissHandler(context),
                            dismissConfirmExit = remember(confirmExit) { ConfirmExitDismissRequest(confirmExit) })
                }
            }

            // The tools are left out entirely when no image is set.
            if (viewModel.imagePresent()) {
                PhotoEditorTools(
                        PhotoEditorToolsCallback(coroutineScope, viewModel, bottomSheetState),
                        PhotoEditorToolsInfoCallback(viewModel),
                        onTextToolOptionChosen = { textToolBoxModel ->
                            with(textToolBoxModel) {
                                // The Compose colour is turned into an ARGB int for the view
                                // model. The text tool flag is cleared afterwards, so the tool
                                // closes once the text is applied.
                                viewModel.startTextTool(text, color.toArgb())
                                viewModel.setTextToolEnabled(false)
                            }
                        },
                        onTextToolDismissRequest = {
                            viewModel.setTextToolEnabled(false)
                        })
            }

            // The back action reads imagePresent when it is pressed, not during composition, so
            // the callback it picks matches the state at press time.
            BottomToolbar(
                    onBackIconPressed = BackNavigationAction(viewModel, onBackNavWithWorkInProgress, onBackNavWithoutWorkInProgress),
                    onCameraIconPressed = onCameraButtonPress,
                    onGalleryIconPressed = onGalleryButtonPress,
                    onStartUploadIconPressed = StartUploadAction(viewModel),
                    imagePresent = viewModel.imagePresent())
        }

        // This translucent full-size box is emitted after the column while the view model reports
        // an upload in progress. It is gone on the first recomposition after that flag clears.
        if (viewModel.getUploadInProgress()) {
            Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                            .background(Color.DarkGray.copy(alpha = 0.7f))
                            .fillMaxHeight()
                            .fillMaxWidth()
                            // intercept clicks so you can't interact with the image while uploading
                            .pointerInput(Unit) {

                            }
            ) {
                CircularProgressIndicator(
                        color = colorResource(R.color.teal_200)
                )
            }
        }
        // The text editor offers a second path to startTextTool besides the tools' option
        // callback. Choosing text applies it with the picked colour and closes the editor. A
        // colour change only updates the selected colour, which is read back as activeColor on the
        // next composition.
        val showTextEditor = viewModel.getTextToolEnabled()
        if (showTextEditor) {
            val colorList = viewModel.getColorList()
            TextEditor(
                    focusRequester = focusRequester,
                    colorList = colorList,
                    activeColor = viewModel.getSelectedColor(),
                    onTextToolOptionChosen = { text, color ->
                        viewModel.startTextTool(text, color.toArgb())
                        viewModel.setTextToolEnabled(false)
                    },
                    onTextToolDismissRequest = { viewModel.setTextToolEnabled(false) },
                    onColorChange = { color ->
                        viewModel.setSelectedColor(color)
                    })
        }
    }
}
