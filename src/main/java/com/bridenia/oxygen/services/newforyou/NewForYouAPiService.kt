/*
 * Declares a Retrofit POST to recommended_articles that sends the given string as a JSON body and
 * parses the reply into ForYouEntity.
 */
package com.bridenia.oxygen.services.newforyou

import com.bridenia.oxygen.models.for_you.ForYouEntity
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.Call

interface NewForYouAPiService {
    @Headers("Content-Type: application/json")
    @POST("recommended_articles")
    fun getNewForYouStories(@Body body: String): Call<ForYouEntity>
}
