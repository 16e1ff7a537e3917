/*
 * Watches process creation and, if a user is already logged in then, sets the stored
 * logOutOnLaunch flag to true. This code only ever sets the flag and never clears it.
 */
package com.garnodor.mobile.zipline.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.garnodor.mobile.zipline.data.repository.SharedPreferencesRepository
import com.garnodor.mobile.zipline.util.AppUtils
import javax.inject.Inject

class AppLifecycleObserver @Inject constructor(
    private val sharedPreferencesRepository: SharedPreferencesRepository,
    private val appUtils: AppUtils
) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        if (appUtils.isLoggedIn())
            sharedPreferencesRepository.logOutOnLaunch = true
        super.onCreate(owner)
    }
}
