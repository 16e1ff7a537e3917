package com.garnodor.mobile.zipline.navigation.bottom

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.garnodor.mobile.zipline.R

/**
 * Holds the icon and label content for the "more" bottom tab as single shared lambda instances, so
 * they are built once rather than on every recomposition.
 */
internal object BottomTabsSingletons {
  val lambda1: @Composable () -> Unit = @Composable {
    Icon(painterResource(R.drawable.ic_nav_more), stringResource(R.string.more))
  }

  val lambda2: @Composable () -> Unit = @Composable {
    NavigationItemLabel(stringResource(R.string.more))
  }
}
