/*
 * Hosts the login flow: it renders the Compose Navigation graph with the activity-scoped
 * LoginFlowViewModel and watches that view model's navigateLiveData. When the emitted route equals
 * the Turbo screen route, it starts MainActivity and finishes itself, so back does not return to
 * login; other routes are ignored here.
 */
package com.garnodor.mobile.zipline.login

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.garnodor.mobile.zipline.MainActivity
import com.garnodor.mobile.zipline.login.navigation.Navigation
import com.garnodor.mobile.zipline.navigation.Screens
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class LoginFlowActivity : Hilt_LoginFlowActivity() {

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    private val viewModel: LoginFlowViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            Navigation(viewModel)
        }

        // With the activity as lifecycle owner, emissions arrive only while it is started, and the
        // observer is removed on destroy.
        viewModel.navigateLiveData.observe(this@LoginFlowActivity, Observer { screen ->
            if (screen == Screens.Turbo.route) {
                val intent = Intent(this@LoginFlowActivity, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        })
    }
}
