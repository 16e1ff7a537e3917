/*
 * Exercises the sketch feature end to end. A bridge message on MainActivity asks for the editor,
 * PhotoEditorActivity is built on its own, and a picture is picked or taken through faked activity
 * results. Drawing, text, undo and redo are then driven through Compose semantics and raw touch
 * events. Done uploads the saved image and finishes with a result, which the test hands back to
 * MainActivity; MainActivity then evaluates the page's success callback with the upload's blob
 * fields. A picture must be shown before any tool is used, since the drawing view and the text are
 * looked up inside the photo view that pickFromGallery returns.
 */
package com.garnodor.mobile.zipline

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.garnodor.mobile.zipline.photoeditor.PhotoEditorActivity
import com.garnodor.mobile.zipline.photoeditor.PhotoEditorViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import ja.burhanrashid52.photoeditor.DrawingView
import ja.burhanrashid52.photoeditor.PhotoEditorView
import ja.burhanrashid52.photoeditor.R as EditorR
import ja.burhanrashid52.photoeditor.shape.OvalShape
import ja.burhanrashid52.photoeditor.shape.ShapeType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The page's upload-and-sketch message, the photo editor, and the upload back to the page. */
class PhotoEditorTest : AppTest() {
    /**
     * An empty rule: activities are built with Robolectric, and the rule only finds and waits on
     * their Compose content.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Builds the editor directly, with no intent extras.
     */
    private fun openEditor() = Robolectric.buildActivity(PhotoEditorActivity::class.java).setup().get()

    /**
     * Matches a label as text or as content description, so icon buttons match too; it must find
     * exactly one clickable node.
     */
    private fun click(label: String) = compose.onNode((hasText(label) or hasContentDescription(label)) and hasClickAction()).performClick()

    /** A photo in the app's cache, where the FileProvider serves it from. */
    private fun jpeg(name: String, colour: Int) = app.cacheDir.resolve(name).outputStream().use {
        // A 64 by 48 bitmap filled with one colour, saved as JPEG at quality 90.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
            .compress(Bitmap.CompressFormat.JPEG, 90, it)
    }

    /**
     * Depth-first search that returns the first view of the type, the view itself included.
     */
    private fun <T : View> View.find(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    /**
     * Takes x, y pairs and sends the first as DOWN, the last as UP and any others as MOVE, 10 ms
     * apart; six floats give DOWN at (10,10), MOVE at (40,30) and UP at (60,50), while a single
     * pair sends only DOWN.
     */
    private fun View.drag(vararg points: Float) {
        val t = System.currentTimeMillis()
        points.toList().chunked(2).forEachIndexed { i, (x, y) ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == points.size / 2 - 1) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10L, action, x, y, 0))
        }
    }

    /** A picture from the gallery, shown in the editor's photo view. */
    private fun pickFromGallery(editor: PhotoEditorActivity): PhotoEditorView {
        // The file is written after the click but before the result, which is what makes the
        // editor read it.
        click("Gallery")
        jpeg("picked.jpg", Color.BLUE)
        // The authority is the package name plus .provider, matching the app's FileProvider.
        val picked = FileProvider.getUriForFile(app, "${app.packageName}.provider", app.cacheDir.resolve("picked.jpg"))
        val gallery = shadowOf(editor).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(picked))
        compose.waitForIdle()
        val photo = editor.window.decorView.find(PhotoEditorView::class.java)!!
        waitFor { photo.source.drawable != null }
        return photo
    }

    /** The toolbar's unlabelled icons (back, gallery, camera, done) come before the tools. */
    private fun clickToolbarDone() = compose.onNode(hasText("Shape") and hasClickAction()).onParent().onChildren()[3].performClick()

    /** The upload the stand-in stored holds the photo the editor saved. */
    private fun assertSavedPhotoUploaded() = server.uploads().last().also { upload ->
        // The stand-in stores a body only when its MD5 matches the checksum the app sent.
        assertArrayEquals(app.cacheDir.listFiles { f -> f.name.startsWith("image_") }!!.single().readBytes(), upload.data)
    }

    @Test
    fun pageMessageOpensEditorAndUploadedSketchGoesToOnSuccess() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The session appears after setup.
        waitFor { main.viewModel.session != null }
        // The message names the callbacks and carries data to return; the app starts the editor
        // for a result.
        main.viewModel.session!!.postMessage("""{"action":"upload-and-sketch","onSuccess":"sketchDone","onFailure":"f","data":{"fieldId":7}}""")
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(PhotoEditorActivity::class.java.name, request.intent.component!!.className)

        // Built separately, since Robolectric does not start the requested activity.
        val editor = openEditor()
        val photo = pickFromGallery(editor)

        // A red oval.
        click("Shape")
        // In the sheet the four shapes take indices 0 to 3, black takes 4 and red takes 5, so the
        // child at index 5 below picks red.
        click("Oval")
        // The sheet holds the four shapes, then the colours: black, red, ...
        compose.onNode(hasText("Oval") and hasClickAction()).onParent().onChildren()[5].performClick()
        compose.waitForIdle()
        val drawing = photo.find(DrawingView::class.java)!!
        // Three points make one stroke, which the drawing view stores as one oval.
        drawing.drag(10f, 10f, 40f, 30f, 60f, 50f)
        val shape = drawing.drawingPath.first.single()!!
        assertTrue(shape.shape is OvalShape)
        assertEquals(Color.RED, shape.paint.color)

        // Text; the drawing stays.
        click("Text")
        compose.onNode(hasSetTextAction()).performTextInput("Hello")
        click("Done")
        compose.waitForIdle()
        // The photo view is still the same one after the text dialog closes, so the drawing is
        // kept.
        assertSame(photo, editor.window.decorView.find(PhotoEditorView::class.java))
        assertEquals("Hello", photo.findViewById<TextView>(EditorR.id.tvPhotoEditorText)?.text?.toString())
        assertEquals(1, drawing.drawingPath.first.size)

        // Undo takes back the text, then the oval; redo puts both back.
        click("Undo"); click("Undo")
        assertNull(photo.findViewById<TextView>(EditorR.id.tvPhotoEditorText))
        assertEquals(0, drawing.drawingPath.first.size)
        click("Redo"); click("Redo")
        assertEquals(1, drawing.drawingPath.first.size)
        assertEquals("Hello", photo.findViewById<TextView>(EditorR.id.tvPhotoEditorText)?.text?.toString())

        // Done uploads the sketch and hands the result back to the page.
        clickToolbarDone()
        waitFor { editor.isFinishing }
        val upload = assertSavedPhotoUploaded()
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // Robolectric does not deliver the editor's result to MainActivity, so the test forwards
        // it.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        val webView = main.viewModel.session!!.webView
        // The callback is evaluated some time after the result arrives.
        waitFor { shadowOf(webView).lastEvaluatedJavascript != null }
        val js = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(js, js.startsWith("sketchDone(") && js.endsWith(")"))
        // The callback's argument is a JSON object.
        val result = Gson().fromJson(js.removePrefix("sketchDone(").removeSuffix(")"), JsonObject::class.java)
        assertEquals(upload.signedBlobId, result["signedBlobId"].asString)
        assertEquals(upload.data.size, result["blobByteSize"].asInt)
        assertEquals("image/jpeg", result["blobContentType"].asString)
        // The page's data comes back as a JSON string, not as a nested object.
        assertEquals("{\"fieldId\":7}", result["data"].asString)

        // A callback that is not a plain name is not run as script.
        main.viewModel.session!!.postMessage("""{"action":"upload-and-sketch","onSuccess":"sketchDone()","onFailure":"f","data":{}}""")
        // The same editor result is delivered again, and the last evaluated script stays
        // unchanged.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        assertEquals(js, shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun toolbarDoneWhileTextEditorIsOpenUploadsThePhoto() {
        // No page message here, so only the upload and the result code are checked.
        signIn()
        val editor = openEditor()
        pickFromGallery(editor)
        click("Text")
        compose.onNode(hasSetTextAction()).performTextInput("Bay 9")
        // The text editor is still open when Done is pressed.
        clickToolbarDone()
        waitFor { editor.isFinishing }
        assertSavedPhotoUploaded()
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
    }

    @Test
    fun backLeavesWithoutImageAndAsksWithOneAndCameraFailureShowsError() {
        // With no image, back finishes the editor at once.
        val empty = Robolectric.buildActivity(PhotoEditorActivity::class.java).setup()
        empty.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(empty.get().isFinishing)
        // Destroyed so the rule sees only the next editor's nodes.
        empty.destroy()

        val editor = openEditor()
        click("Camera")
        val cancelled = shadowOf(editor).nextStartedActivityForResult
        // A cancelled camera result shows the error text.
        shadowOf(editor).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null)
        compose.waitUntil { compose.onAllNodes(hasText("The photo could not be taken.")).fetchSemanticsNodes().isNotEmpty() }

        click("Camera")
        val camera = shadowOf(editor).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // The screen recomposes while the camera app is open; the photo's uri is kept.
        ViewModelProvider(editor.navController.currentBackStackEntry!!)[PhotoEditorViewModel::class.java].selectedShape = ShapeType.Oval
        compose.waitForIdle()
        // The photo is written to the cache file named by the last segment of the output URI
        // before the result is delivered.
        jpeg(camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!, Color.GREEN)
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null)
        compose.waitForIdle()
        val photo = editor.window.decorView.find(PhotoEditorView::class.java)!!
        waitFor { photo.source.drawable != null }

        // With an image shown, back asks first: No keeps the editor, and Yes finishes it with
        // RESULT_CANCELED.
        editor.onBackPressedDispatcher.onBackPressed()
        click("No")
        assertFalse(editor.isFinishing)
        editor.onBackPressedDispatcher.onBackPressed()
        click("Yes")
        assertTrue(editor.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).resultCode)
    }
}
