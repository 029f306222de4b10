/*
 * Declares a Retrofit POST to the relative path recommended_articles that sends a string body and
 * returns a ForYouEntity call.
 */
package com.bridenia.oxygen.services.for_you

import com.bridenia.oxygen.models.for_you.ForYouEntity

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

import retrofit2.Call

interface ForYouAPiService {
    @Headers("Content-Type: application/json")
    @POST("recommended_articles")
    fun getForYouStories(@Body body: String): Call<ForYouEntity>
}
