package com.garnodor.mobile.zipline.di

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garnodor.mobile.zipline.auth.TokenAuthenticator
import com.garnodor.mobile.zipline.data.endpoint.ApiService
import com.garnodor.mobile.zipline.data.endpoint.OAuthService
import com.garnodor.mobile.zipline.data.repository.ApiRepository
import com.garnodor.mobile.zipline.data.repository.OAuthRepository
import com.garnodor.mobile.zipline.data.repository.SharedPreferencesRepository
import com.garnodor.mobile.zipline.data.repository.SnsRepository
import com.garnodor.mobile.zipline.util.AppUtils
import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Installed in the singleton component, so the process has one client, one Retrofit and one of
 * each repository.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkingModule {

    /**
     * BASIC logs method, URL, response code and timing, but no headers or bodies, so the
     * Authorization value never appears in the log.
     */
    @Provides
    @Singleton
    fun providesHttpLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }

    /**
     * OAuthRepository is Lazy because its service is built on the client this authenticator
     * goes into.
     */
    @Provides
    @Singleton
    fun providesTokenAuthenticator(
        sharedPreferencesRepository: SharedPreferencesRepository,
        oAuthRepository: Lazy<OAuthRepository>,
        localBroadcastManager: LocalBroadcastManager,
        appUtils: AppUtils
    ): TokenAuthenticator =
        TokenAuthenticator(sharedPreferencesRepository, oAuthRepository, localBroadcastManager, appUtils)

    /**
     * Every request carries the stored access token, if any; a 401 goes to the authenticator,
     * which refreshes the token and retries.
     */
    @Provides
    @Singleton
    fun providesOkHttpClient(
        httpLoggingInterceptor: HttpLoggingInterceptor,
        tokenAuthenticator: TokenAuthenticator,
        sharedPreferencesRepository: SharedPreferencesRepository
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val accessToken = sharedPreferencesRepository.accessToken
            // The token is read again for every request, so a token stored after a refresh is used
            // at once without rebuilding the client. An empty token means no sign-in, and no
            // header is sent.
            val request = if (accessToken.isNotEmpty()) {
                // header() replaces any Authorization the caller set rather than adding a second
                // one.
                chain.request().newBuilder().header("Authorization", "Bearer $accessToken").build()
            } else {
                chain.request()
            }
            chain.proceed(request)
        }
        .addInterceptor(httpLoggingInterceptor)
        .authenticator(tokenAuthenticator)
        .build()

    /**
     * The endpoints carry full URLs, so the base URL is only a placeholder; the server domain is
     * used because the org base URL is not a valid host before an org id is stored.
     */
    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, appUtils: AppUtils): Retrofit = Retrofit.Builder()
        .baseUrl("https://${appUtils.getServerDomain()}/")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * Both services share this one Retrofit and so the one client; OAuth calls also go through the
     * token interceptor and the authenticator.
     */
    @Provides
    @Singleton
    fun provideOAuthService(retrofit: Retrofit): OAuthService = retrofit.create(OAuthService::class.java)

    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)

    @Provides
    @Singleton
    fun providesApiRepository(apiService: ApiService, appUtils: AppUtils): ApiRepository =
        ApiRepository(apiService, appUtils)

    @Provides
    @Singleton
    fun providesOAuthRepository(oAuthService: OAuthService): OAuthRepository = OAuthRepository(oAuthService)

    @Provides
    @Singleton
    fun providesSnsRepository(): SnsRepository = SnsRepository()
}
