/*
 * Hilt module in the singleton component that supplies app-wide tools: a local broadcast manager,
 * the Application as Context, the WebView cookie manager, Crashlytics, and AppUtils and
 * FileChooser built from other bindings. Every provider is @Singleton, so one instance of each is
 * shared for the app process; FileChooser is built on AppUtils, which in turn needs the
 * SharedPreferencesRepository from another module and the cookie manager bound here.
 */
package com.garnodor.mobile.zipline.di

import android.app.Application
import android.content.Context
import android.webkit.CookieManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnodor.mobile.zipline.data.repository.SharedPreferencesRepository
import com.garnodor.mobile.zipline.util.AppUtils
import com.garnodor.mobile.zipline.web.FileChooser
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppToolsModule {

    @Provides
    @Singleton
    fun providesLocalBroadcastManager(
        @ApplicationContext context: Context
    ): LocalBroadcastManager = LocalBroadcastManager.getInstance(context)

    @Provides
    @Singleton
    fun providesContext(application: Application): Context = application

    @Provides
    @Singleton
    fun providesCookieManagerInstance(): CookieManager = CookieManager.getInstance()

    @Provides
    @Singleton
    fun providesAppUtils(
        sharedPreferencesRepository: SharedPreferencesRepository,
        cookieManager: CookieManager,
        @ApplicationContext appContext: Context
    ): AppUtils =
        AppUtils(sharedPreferencesRepository, cookieManager, appContext)

    @Provides
    @Singleton
    fun providesFileChooser(
        appUtils: AppUtils
    ): FileChooser =
        FileChooser(appUtils)

    @Provides
    @Singleton
    fun providesFirebaseCrashlyticsInstance(): FirebaseCrashlytics =
        FirebaseCrashlytics.getInstance()
}
