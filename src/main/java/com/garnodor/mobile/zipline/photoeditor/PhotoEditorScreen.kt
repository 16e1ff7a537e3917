/*
 * Builds the photo editor screen in Compose. With no image it shows an empty state offering
 * gallery or camera; once the view model reports an image it shows the tool row, the wrapped
 * PhotoEditorView, and on demand a text editor overlay and a bottom sheet of shape and color
 * options. The smaller composables are stateless: they report taps through callbacks to
 * PhotoEditorScreen, which forwards them to PhotoEditorViewModel or to the activity result
 * launchers. The view model's state (image uri, selected shape and color, text tool flag) flows
 * back down as parameters. Leaving the screen goes through navigateUp, which finishes the hosting
 * activity.
 */
package com.garnodor.mobile.zipline.photoeditor

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil.Coil
import coil.request.ImageRequest
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.garnodor.mobile.zipline.R
import com.garnodor.mobile.zipline.util.NavigationKeys
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.PhotoEditorView
import ja.burhanrashid52.photoeditor.shape.ShapeType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Keeps only confirmExit as local state; everything else is read from the view model on each
 * recomposition. That is why toolbar colour, layout branch and back behaviour all follow
 * viewModel.imagePresent() without extra wiring.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PhotoEditorScreen(
    navController: NavController
) {
    val viewModel: PhotoEditorViewModel = hiltViewModel()
    val systemUiController = rememberSystemUiController()
    val scaffoldState: ScaffoldState = rememberScaffoldState()
    val coroutineScope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }
    val bottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val context = LocalContext.current
    // True only while the exit confirmation dialog should be shown. It is set by
    // onBackNavWithWorkInProgress and cleared by both dialog buttons.
    var confirmExit by remember { mutableStateOf(false) }

    // fixed tools layout orientation to portrait
    LockScreenOrientation(orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

    // launchers and the information to handle their results
    val galleryLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.GetContent(),
        onResult = { uri ->
            viewModel.onImageUpdate(uri)
        })
    // Holds the file uri chosen in onCameraClick so the TakePicture result callback can pass the
    // same uri to the view model; the contract only reports success as a Boolean, not where the
    // photo went. It is remembered, so a recomposition while the camera app is open keeps it.
    var cameraImageUri: Uri? by remember { mutableStateOf(null) }
    // TakePicture writes to the uri passed to launch and reports only success, so the result is
    // paired with the uri stored in cameraImageUri.
    val cameraLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.TakePicture(),
        onResult = {
            if (it) {
                // cameraImageUri was set in onCameraClick just before launch, so this is the file
                // the camera app wrote to.
                viewModel.onImageUpdate(cameraImageUri)
            } else {
                // show an error indicating photo shoot wasn't successful
                viewModel.showError(context.getString(R.string.camera_failure))
            }
        })

    // Used when an image is loaded: instead of leaving, it opens ConfirmExitAlertDialog and lets
    // the user decide.
    val onBackNavWithWorkInProgress: () -> Unit = { confirmExit = true }
    // With nothing loaded there is nothing to lose, so the activity is finished at once without an
    // upload result.
    val onBackNavWithoutWorkInProgress: () -> Unit = { confirmExit = false; navigateUp(context) }
    val onGallerySelect: () -> Unit = {
        try {
            // GetContent hands back null when the picker is closed without a choice, and
            // onImageUpdate receives that null as is.
            galleryLauncher.launch("image/*")
        } catch (e: Exception) {
            viewModel.showError(context.getString(R.string.error_in_launching_files))
        }
    }
    // If the view model has no uri, the elvis branch shows the error. If launch throws, the catch
    // shows it instead. The elvis branch cannot fire after a launch attempt, because the let block
    // yields Unit from either path, which is never null.
    val onCameraClick: () -> Unit = {
        // uri of the file the camera writes the photo to
        cameraImageUri = viewModel.cameraImageUri
        cameraImageUri?.let {
            try {
                cameraLauncher.launch(it)
            } catch (e: Exception) {
                viewModel.showError(context.getString(R.string.error_in_launching_camera))
            }
        } ?: viewModel.showError(context.getString(R.string.error_in_launching_camera))
    }

    // Black behind a loaded photo, grey_850 on the empty screen. The same value colours the system
    // bars and the content column.
    val toolBarBackground = if (viewModel.imagePresent()) Color.Black else colorResource(id = R.color.grey_850)
    // SideEffect runs after every successful recomposition, so the system bar colour follows
    // toolBarBackground whenever imagePresent() flips.
    SideEffect {
        systemUiController.setSystemBarsColor(
            color = toolBarBackground,
            darkIcons = false
        )
    }

    // Keyed on the flag, this restarts whenever the text tool toggles. Because effects run after
    // the composition is applied, TextEditor and its focusRequester modifier are already attached
    // when requestFocus is called.
    LaunchedEffect(viewModel.textToolEnabled) {
        if (viewModel.textToolEnabled) {
            focusRequester.requestFocus()
        }
    }

    // Runs on first composition as well as on each shape change, so the shape tool is started as
    // soon as the screen appears. Picking a new shape in the sheet restarts it with that shape.
    LaunchedEffect(viewModel.selectedShape) {
        viewModel.startShapeTool()
    }

    // Setup the handler to collect Events from ViewModel
    LaunchedEffect(Unit) {
        // Keyed on Unit, the collector lives as long as the screen. collectLatest cancels a
        // still-running handler when a newer event arrives.
        viewModel.event.collectLatest(photoEditorEventCollector(navController = navController, context = context,
            scaffoldState = scaffoldState))
    }

    // Routes the system back gesture through the same decision as the toolbar back arrow, so both
    // ask for confirmation when an image is loaded.
    BackHandler {
        onBackNavigation(viewModel.imagePresent(), onBackNavWithWorkInProgress, onBackNavWithoutWorkInProgress)
    }

    ModalBottomSheetLayout(
        content = {
            Scaffold(
                scaffoldState = scaffoldState
            ) { paddingValues ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(toolBarBackground)
                        .padding(paddingValues)
                ) {
                    // The back lambda calls imagePresent() at tap time rather than capturing it,
                    // so it uses the state current at that moment. StartUploadAction(viewModel)
                    // supplies the Done button's action.
                    BottomToolbar(
                        { onBackNavigation(viewModel.imagePresent(), onBackNavWithWorkInProgress, onBackNavWithoutWorkInProgress) },
                        onCameraClick,
                        onGallerySelect,
                        StartUploadAction(viewModel),
                        viewModel.imagePresent()
                    )
                    // Drawn inside the column while confirmExit is true. Its onConfirm finishes
                    // the activity with no imageData, so no upload result is set.
                    if (confirmExit) {
                        ConfirmExitAlertDialog(
                            onConfirm = { confirmExit = false; navigateUp(context) },
                            onDismiss = { confirmExit = false }
                        )
                    }
                    // The whole editing UI, including the PhotoEditorView and its PhotoEditor,
                    // exists only while an image is present. Switching back to the empty state
                    // removes them.
                    if (viewModel.imagePresent()) {
                        PhotoEditorTools(
                            onBrushToolPress = { coroutineScope.launch { bottomSheetState.show() } },
                            onTextToolPress = { viewModel.textToolEnabled = true },
                            onRedoPress = { viewModel.onRedoClick() },
                            onUndoPress = { viewModel.onUndoClick() }
                        )
                        // The text editor is drawn over the PhotoEditorView while it is open; the
                        // photo view stays in composition at its own size, so its edits are kept.
                        Box {
                            // onPhotoEditorCreate hands the PhotoEditor built inside the
                            // AndroidView factory to the view model, which the undo, redo, text
                            // and shape actions go through.
                            PhotoEditorView(
                                uri = viewModel.imageUri,
                                onPhotoEditorCreate = { photoEditor -> viewModel.onPhotoEditorCreate(photoEditor) },
                                onImageLoadError = { viewModel.showError(context.getString(R.string.error_in_loading_image)) },
                            )
                            // Cancel ends the text tool and then clears the flag, which removes
                            // this overlay. Done only forwards the text and colour, so closing
                            // after Done is left to the view model.
                            if (viewModel.textToolEnabled) {
                                TextEditor(
                                    focusRequester = focusRequester,
                                    textColorList = viewModel.colorList,
                                    selectedColor = viewModel.selectedColor,
                                    onColorChange = { color -> viewModel.selectedColor = color },
                                    onEditFinished = { text, color ->
                                        viewModel.onTextToolEditFinished(text, color)
                                    },
                                    onEditCancelled = {
                                        viewModel.endTextTool()
                                        viewModel.textToolEnabled = false
                                    }
                                )
                            }
                        }
                    } else {
                        // Both buttons share the launch callbacks used by the toolbar, so error
                        // handling is the same from either place.
                        EmptyEditor(
                            onGalleryButtonPress = onGallerySelect,
                            onCameraButtonPress = onCameraClick
                        )
                    }
                }
            }
        },
        sheetContent = {
            ShapeOptions(
                shapeColorList = viewModel.colorList,
                shapeList = viewModel.shapeList,
                onShapeChange = { shape -> viewModel.selectedShape = shape },
                selectedShape = viewModel.selectedShape,
                selectedColor = viewModel.selectedColor,
                onColorChange = { color ->
                    viewModel.selectedColor = color
                    coroutineScope.launch { bottomSheetState.hide() }
                    viewModel.startShapeTool()
                },
                getShapeName = { shape -> viewModel.getShapeName(shape) }
            )
        },
        sheetState = bottomSheetState
    )
}

/**
 * Walks the ContextWrapper chain through baseContext until it reaches an Activity. It returns null
 * if the chain ends at a context that is neither an Activity nor a wrapper.
 */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * Finishes the hosting activity rather than popping the NavController. If no Activity can be found
 * from the context, nothing happens.
 */
fun navigateUp(context: Context, imageData: UploadedImageData? = null) {
    context.findActivity()?.let { activity ->
        imageData?.let { activity.setResult(Activity.RESULT_OK, Intent().apply { putExtra(NavigationKeys.PhotoEditorUploadResult.name, imageData) }) }
        activity.finish()
    }
}

@Composable
fun LockScreenOrientation(orientation: Int) {
    val context = LocalContext.current
    // Keyed on Unit, so the orientation is applied once when this enters composition and reverted
    // once when it leaves.
    DisposableEffect(Unit) {
        // With no Activity there is nothing to lock, so an empty dispose is returned to satisfy
        // DisposableEffect.
        val activity = context.findActivity() ?: return@DisposableEffect onDispose { }
        // Saved before overwriting, so the exact previous request is put back on dispose, not a
        // default value.
        val originalOrientation = activity.requestedOrientation
        activity.requestedOrientation = orientation
        onDispose {
            // restore original orientation when view disappears
            activity.requestedOrientation = originalOrientation
        }
    }
}

/**
 * Picks between the two callbacks only on whether an image is loaded: true opens the confirmation,
 * false leaves directly.
 */
fun onBackNavigation(
    imagePresent: Boolean,
    onBackNavWithWorkInProgress: () -> Unit,
    onBackNavWithoutWorkInProgress: () -> Unit) {
    when (imagePresent) {
        true -> onBackNavWithWorkInProgress()
        else -> onBackNavWithoutWorkInProgress()
    }
}

@Composable
fun PhotoEditorToolButton(
    onClick: () -> Unit,
    @DrawableRes iconId: Int,
    label: String,
) {
    // The IntrinsicSize.Max height gives the inner column a bounded height, so fillMaxHeight and
    // SpaceAround can spread the icon and label within it.
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .height(IntrinsicSize.Max)
            .padding(12.dp),
    ) {
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceAround,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // contentDescription is null because the Text label below already describes the
            // button.
            Icon(
                painter = painterResource(id = iconId),
                tint = Color.White,
                contentDescription = null,
            )
            Text(
                text = label,
                fontSize = 12.sp,
                style = TextStyle(color = Color.White)
            )
        }
    }
}

@Composable
fun EmptyScreenButton(onClick: () -> Unit, @DrawableRes iconId: Int, contentDescription: String) {
    // An 80dp square button whose background is grey_900 at 90% alpha, holding a 48dp image. Here
    // the image carries the accessibility description, since there is no text label.
    Button(
        onClick = onClick,
        modifier = Modifier.size(80.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(id = R.color.grey_900).copy(alpha = 0.9f)),
        content = {
            Image(
                painter = painterResource(id = iconId),
                contentDescription = contentDescription,
                modifier = Modifier.height(48.dp)
            )
        }
    )
}

@Composable
fun EmptyEditor(
    onGalleryButtonPress: () -> Unit,
    onCameraButtonPress: () -> Unit
) {
    // The 56dp padding and the 48dp top gap keep the instructions and the two buttons as a block
    // near the top, centred horizontally.
    Column (
        modifier = Modifier.padding(56.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.empty_photo_editor_instructions),
            fontSize = 20.sp,
            textAlign = TextAlign.Center,
            lineHeight = 32.sp,
            style = TextStyle(color = Color.White),
        )
        Row(
            modifier = Modifier.padding(top = 48.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            EmptyScreenButton(
                onClick = onGalleryButtonPress,
                contentDescription = stringResource(id = R.string.gallery),
                iconId = R.drawable.ic_gallery
            )
            // Separates the gallery and camera buttons by 20dp.
            Spacer(modifier = Modifier.size(20.dp))
            EmptyScreenButton(
                onClick = onCameraButtonPress,
                contentDescription = stringResource(id = R.string.camera),
                iconId = R.drawable.ic_camera
            )
        }
    }
}

@Composable
fun PhotoEditorTools(
    onBrushToolPress: () -> Unit,
    onTextToolPress: () -> Unit,
    onUndoPress: () -> Unit,
    onRedoPress: () -> Unit
) {
    // SpaceAround spaces the four buttons evenly across the full width, in the order shape, text,
    // undo, redo.
    Row(
        modifier = Modifier
            .background(colorResource(id = R.color.grey_900))
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        // onBrushToolPress is bound to the Shape button, and the screen uses it to open the shape
        // options bottom sheet.
        PhotoEditorToolButton(
            onClick = onBrushToolPress,
            iconId = R.drawable.ic_shape,
            label = stringResource(id = R.string.shape)
        )
        PhotoEditorToolButton(
            onClick = onTextToolPress,
            iconId = R.drawable.ic_text,
            label = stringResource(id = R.string.text)
        )
        PhotoEditorToolButton(
            onClick = onUndoPress,
            iconId = R.drawable.ic_undo,
            label = stringResource(id = R.string.undo)
        )
        PhotoEditorToolButton(
            onClick = onRedoPress,
            iconId = R.drawable.ic_redo,
            label = stringResource(id = R.string.redo)
        )
    }
}

@Composable
fun BottomToolbar(
    onBackPressed: () -> Unit,
    onCameraButtonPress: () -> Unit,
    onGalleryButtonPress: () -> Unit,
    onDonePress: () -> Unit,
    imagePresent: Boolean
) {
    // With an image present the row reads back, spacer, gallery and camera, spacer, done; the two
    // equal weights centre the gallery and camera pair. Without an image only the back arrow and
    // one spacer remain, so the arrow sits alone at the start.
    Row(verticalAlignment = Alignment.Top) {
        IconButton(onClick = onBackPressed,
            content = { Icon(imageVector = Icons.Rounded.ArrowBack, contentDescription = null) })
        if (imagePresent) {
            Spacer(modifier = Modifier.weight(1f))
            Row(verticalAlignment = Alignment.Top) {
                IconButton(onClick = onGalleryButtonPress,
                    content = { Icon(painter = painterResource(id = R.drawable.ic_gallery), contentDescription = null) })
                IconButton(onClick = onCameraButtonPress,
                    content = { Icon(painter = painterResource(id = R.drawable.ic_camera), contentDescription = null) })
            }
        }
        Spacer(modifier = Modifier.weight(1f))
        if (imagePresent) {
            IconButton(onClick = onDonePress,
                content = { Icon(painter = painterResource(id = R.drawable.ic_done), contentDescription = null) })
        }
    }
}

@Composable
fun ConfirmExitAlertDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // onDismissRequest is empty, so tapping outside or pressing back does not close the dialog.
    // Only the Yes and No buttons change confirmExit.
    AlertDialog(
        backgroundColor = Color.DarkGray,
        onDismissRequest = { },
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(id = R.string.yes)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(id = R.string.no)) } },
        title = { Text(text = stringResource(id = R.string.are_you_sure_exit)) },
        text = { Text(text = stringResource(id = R.string.changes_will_not_save_exit)) }
    )
}

@Composable
fun PhotoEditorView(
    uri: Uri?,
    onImageLoadError: () -> Unit,
    onPhotoEditorCreate: (PhotoEditor) -> Unit
) {

    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The factory runs once for this AndroidView's lifetime, creating the view and its
        // PhotoEditor together. The update block runs after creation and again when recomposed
        // with a different uri.
        AndroidView(
            factory = { context: Context ->
                val photoEditorView = PhotoEditorView(context)
                val photoEditor = PhotoEditor.Builder(context, photoEditorView)
                    .setPinchTextScalable(true) // set flag to make text scalable when pinch
                    .build()
                onPhotoEditorCreate(photoEditor)
                photoEditorView
            },
            update = { photoEditorView ->
                uri?.let { imageUri ->
                    try {
                        // source is the image view inside PhotoEditorView, and Coil loads the
                        // picture straight into it.
                        val imageView = photoEditorView.source
                        val imageLoader = Coil.imageLoader(imageView.context)
                        // allowHardware(false) with ARGB_8888 asks Coil for a software bitmap,
                        // which software canvas drawing can use. Hardware bitmaps cannot be drawn
                        // through a software canvas.
                        val imageRequest = ImageRequest.Builder(imageView.context)
                            .data(imageUri)
                            .allowHardware(false)
                            .bitmapConfig(Bitmap.Config.ARGB_8888)
                            .target(imageView)
                            .build()
                        // enqueue loads asynchronously. Only exceptions thrown while building or
                        // enqueueing the request reach the catch below; a failure during the load
                        // itself does not.
                        imageLoader.enqueue(imageRequest)
                    } catch (e: Exception) {
                        onImageLoadError()
                        e.printStackTrace()
                    }
                }
            }
        )
    }
}

@Composable
fun TextEditor(
    focusRequester: FocusRequester,
    textColorList: List<Color>,
    selectedColor: Color,
    onEditFinished: (String, Color) -> Unit,
    onEditCancelled: () -> Unit,
    onColorChange: (Color) -> Unit
) {
    // Remembered inside TextEditor, so the text lives only while the overlay is composed. Each
    // time the text tool opens, it starts empty.
    var text by remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .background(Color.DarkGray.copy(alpha = 0.95f))
            .fillMaxHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The column fills the height and this spacer takes all spare space, which pushes the text
        // field and the colour controls to the bottom.
        Spacer(modifier = Modifier.weight(1f))
        BasicTextField(value = text,
            onValueChange = { text = it },
            modifier = Modifier
                .focusRequester(focusRequester)
                .background(Color.Transparent)
                .padding(32.dp)
                .align(Alignment.CenterHorizontally),
            textStyle = TextStyle(color = Color.White, fontSize = 24.sp),
            decorationBox = { innerTextField ->
                Row(
                    Modifier
                        .background(Color.Transparent)
                        .align(Alignment.CenterHorizontally)
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The hint is drawn only while the field is empty; once the user types, only
                    // the inner text field remains.
                    if (text.isEmpty()) {
                        Text(
                            text = stringResource(id = R.string.type_something),
                            fontSize = 24.sp,
                            color = Color.Gray
                        )
                    }
                    innerTextField()
                }
            }
        )

        Column(modifier = Modifier
            .background(Color.Black)
            .padding(top = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Tapping a colour only reports it through onColorChange. The highlighted colour comes
            // from selectedColor, which the caller passes back in.
            ColorRow(
                colorList = textColorList,
                selectedColor = selectedColor,
                onColorChange = onColorChange
            )
            Row(
                modifier = Modifier
                    .padding(top = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                TextButton(onClick = onEditCancelled) { Text(text = stringResource(R.string.cancel)) }
                Spacer(modifier = Modifier.weight(1f))
                // Passes the current text and selected colour together, so the colour chosen last
                // before Done is the one used.
                TextButton(onClick = {
                    onEditFinished(text, selectedColor)
                }) {
                    Text(text = stringResource(R.string.done))
                }
            }
        }
    }
}

@Composable
fun ShapeOptions(
    shapeColorList: List<Color>,
    shapeList: List<ShapeType>,
    selectedColor: Color,
    selectedShape: ShapeType,
    onColorChange: (Color) -> Unit,
    onShapeChange: (ShapeType) -> Unit,
    getShapeName: (ShapeType) -> String
) {
    // A single interaction source is remembered here and passed to every shape row's clickable.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .background(colorResource(id = R.color.grey_850))
            .padding(horizontal = 16.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 32.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // Each row is the click target for its shape. onShapeChange only updates
            // selectedShape, so the sheet stays open, and the screen's effect restarts the shape
            // tool.
            shapeList.forEach {  shape: ShapeType ->
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null, // null means we don't show an indication
                            onClick = { onShapeChange(shape) }
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center) {
                    // onClick is null, so the radio button only shows the state and the enclosing
                    // row handles the tap. It is selected when this shape equals selectedShape.
                    RadioButton(
                        selected = (shape == selectedShape),
                        onClick = null,
                        modifier = Modifier
                            .size(20.dp)
                            .padding(end = 16.dp),
                        colors = RadioButtonDefaults.colors(
                            selectedColor = Color.White,
                            unselectedColor = Color.DarkGray,
                            disabledColor = Color.LightGray)
                    )
                    Text(text = getShapeName(shape), color = Color.White)
                }
            }
        }
        // In the sheet, choosing a colour also hides the sheet and restarts the shape tool, unlike
        // choosing a shape.
        ColorRow(
            colorList = shapeColorList,
            selectedColor = selectedColor,
            onColorChange = onColorChange
        )
    }
}

@Composable
fun ColorRow(
    colorList: List<Color>,
    selectedColor: Color,
    onColorChange: (Color) -> Unit
) {
    // Each colour gets one circle, spread evenly across the width.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        colorList.forEach { color: Color ->
            Column(
                modifier = Modifier.wrapContentSize(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The border is drawn before clipping, and the clip makes the background and click
                // area circular. For example, with three colours where the second is selected, the
                // circles are 24dp, 36dp and 24dp.
                Box(
                    modifier = Modifier
                        .border(
                            width = 1.dp,
                            color = Color.DarkGray,
                            shape = RoundedCornerShape(percent = 50)
                        )
                        .size(if (color == selectedColor) 36.dp else 24.dp)
                        .clip(RoundedCornerShape(percent = 50))
                        .background(color)
                        .clickable { onColorChange(color) }
                )
            }
        }
    }
}
