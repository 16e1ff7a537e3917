/*
 * Hosts the Compose navigation graph: onCreate sets content that creates a NavHostController and
 * passes it to Navigation.
 */
package com.garnodor.mobile.zipline.photoeditor

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.garnodor.mobile.zipline.navigation.Navigation
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PhotoEditorActivity : Hilt_PhotoEditorActivity() {

    /**
     * This is assigned only during the first composition, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navController: NavHostController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // rememberNavController keeps the same controller across recompositions.
            navController = rememberNavController()
            Navigation(navController = navController)
        }
    }

}
