/*
 * Turns UI events into screen effects: a route navigation, an error snackbar with a dismiss
 * action, or navigating up with uploaded image data. photoEditorEventCollector wraps handleUiEvent
 * in a suspend lambda for use as an event collector.
 */
package com.garnodor.mobile.zipline.photoeditor

import android.content.Context

import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarResult
import androidx.navigation.NavController

import com.garnodor.mobile.zipline.R
import com.garnodor.mobile.zipline.UiEvent

internal suspend fun handleUiEvent(
  event: UiEvent,
  navController: NavController,
  context: Context,
  scaffoldState: ScaffoldState,
) {
  // Events of any other type are ignored.
  when (event) {
    is UiEvent.Navigate -> navController.navigate(route = event.route)
    is UiEvent.Error -> {
      // showSnackbar suspends until the snackbar is dismissed or its action is tapped.
      val result = scaffoldState.snackbarHostState.showSnackbar(
        message = event.message,
        actionLabel = context.getString(R.string.dismiss),
      )
      // The dismiss action closes the snackbar that is currently shown
      if (result == SnackbarResult.ActionPerformed) {
        scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
      }
    }
    is UiEvent.ImageUploadCompleted -> navigateUp(context, event.imageData)
    else -> {}
  }
}

/**
 * Collector for the view model's events; hands each one to handleUiEvent.
 */
internal fun photoEditorEventCollector(
  navController: NavController,
  context: Context,
  scaffoldState: ScaffoldState,
): suspend (UiEvent) -> Unit = { event -> handleUiEvent(event, navController, context, scaffoldState) }
