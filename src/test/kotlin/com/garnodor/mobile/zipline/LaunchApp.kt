/*
 * Runs the app from its launch activity and reports the screen a user would end up on. Starting
 * with MainActivity, it builds each activity the finishing one started, until one stays open or no
 * started intent names a component. It then finds the Compose hosts under the decor view, prints
 * their texts depth first and draws the whole window into a PNG. Native graphics mode lets the
 * canvas draw real pixels into the bitmap.
 */
package com.garnodor.mobile.zipline

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: launches MainActivity as a launcher does, follows the activities it starts,
 * prints the texts of the screen it ends on and saves that screen as target/launch.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp : AppTest() {
    @Test
    fun startAsLauncher() {
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // An activity that finishes during setup has handed off to another, so the loop follows
        // it.
        while (activity.isFinishing) {
            // Takes intents off the app's started queue until one has a component and skips the
            // others; if none is left, the loop stops on the current activity.
            val next = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component != null } ?: break
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
                .setup().get()
        }
        waitFor { true }
        val root = activity.window.decorView
        println("Screen: ${activity.javaClass.simpleName}")
        composeRoots(root).forEach { printTexts(it.semanticsOwner.unmergedRootSemanticsNode) }
        // The bitmap takes the decor view's size after layout, so setup must have measured it.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 has no effect; the target directory must already
        // exist.
        File("target/launch.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/launch.png")
    }

    /**
     * Searches depth first and does not look inside a ViewRootForTest once it finds one.
     */
    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> listOf()
    }

    /**
     * Plain texts are printed indented and editable contents in brackets; unmerged children are
     * walked so each node's own text appears.
     */
    private fun printTexts(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  $it") }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { println("  [$it]") }
        node.children.forEach { printTexts(it) }
    }
}
