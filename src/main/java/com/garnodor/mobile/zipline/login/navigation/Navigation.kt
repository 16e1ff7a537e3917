/*
 * Navigation graph of the login flow. It starts on domain selection and also holds the login
 * screen, and each screen gets the same nav controller and the shared LoginFlowViewModel.
 * rememberNavController keeps the controller, and with it the back stack, across recompositions.
 */
package com.garnodor.mobile.zipline.login.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garnodor.mobile.zipline.login.DomainSelection
import com.garnodor.mobile.zipline.login.LoginFlowViewModel
import com.garnodor.mobile.zipline.login.LoginScreen
import com.garnodor.mobile.zipline.navigation.Screens

@Composable
fun Navigation(viewModel: LoginFlowViewModel) {
    val navController = rememberNavController()
    NavHost(navController = navController, startDestination = Screens.DomainSelection.route) {
        composable(Screens.DomainSelection.route) {
            DomainSelection(navController, viewModel)
        }
        composable(Screens.Login.route) {
            LoginScreen(navController, viewModel)
        }
    }
}
