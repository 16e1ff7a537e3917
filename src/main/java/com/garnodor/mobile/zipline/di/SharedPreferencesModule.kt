/*
 * Supplies the app's single SharedPreferences as an encrypted store and wraps it in
 * SharedPreferencesRepository; because the repository provider takes that SharedPreferences, every
 * injection of either shares the same encrypted file.
 */
package com.garnodor.mobile.zipline.di

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.garnodor.mobile.zipline.data.repository.SharedPreferencesRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object SharedPreferencesModule {

    @Provides
    @Singleton
    fun provideSharedPreference(
        @ApplicationContext context: Context
    ): SharedPreferences {

        // The master key is created under the default alias, so the same key is found again on
        // each launch and the existing file can be decrypted.
        val masterKey = MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        // Key names use deterministic AES256-SIV so one name maps to one stored entry; values use
        // AES256-GCM.
        return EncryptedSharedPreferences.create(
            context,
            "encrypted_preferences",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    @Provides
    @Singleton
    fun providesSharedPreferencesRepository(
        sharedPreferences: SharedPreferences
    ): SharedPreferencesRepository = SharedPreferencesRepository(sharedPreferences)
}
