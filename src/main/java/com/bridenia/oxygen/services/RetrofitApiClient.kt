package com.bridenia.oxygen.services

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Retrofit clients without a cache. String bodies go out as they are (scalars); replies are read
 * with Gson.
 */
object RetrofitApiClient {

    fun builder(baseUrl: String): Retrofit.Builder = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())

    fun getRetrofitApiClient(baseUrl: String): Retrofit = builder(baseUrl).build()
}
