package com.bridenia.oxygen.services

import android.content.Context
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.io.File

/**
 * Retrofit clients whose HTTP responses are cached in the app's cache folder.
 */
class RetrofitCacheApiClient(private val context: Context) {

    fun getRetrofitApiClient(baseUrl: String): Retrofit {
        val cache = Cache(File(context.cacheDir, "http-cache"), 10L * 1024 * 1024)
        return RetrofitApiClient.builder(baseUrl)
            .client(OkHttpClient.Builder().cache(cache).build())
            .build()
    }
}
