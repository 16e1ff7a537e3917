package com.garnodor.mobile.zipline.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.garnodor.mobile.zipline.photoeditor.PhotoEditorScreen

/**
 * One constant serves as both the start destination and the composable's route, so the two cannot
 * drift apart.
 */
private const val PHOTO_EDITOR_ROUTE = "photo_editor"

/**
 * Nav host of the photo editor activity; the editor screen is its only destination.
 */
@Composable
fun Navigation(navController: NavHostController) {
    // The caller owns the controller and passes it in; the editor screen navigates through it.
    NavHost(navController = navController, startDestination = PHOTO_EDITOR_ROUTE) {
        composable(PHOTO_EDITOR_ROUTE) {
            PhotoEditorScreen(navController = navController)
        }
    }
}
