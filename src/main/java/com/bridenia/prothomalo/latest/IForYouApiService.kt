package com.bridenia.prothomalo.latest

import com.bridenia.oxygen.models.for_you.ForYouEntity
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.Call

interface IForYouApiService {
    /**
     * Unlike NewForYouAPiService, this declares a UTF-8 charset and allows a null body and
     * result.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("recommended_articles")
    fun getForYouStories(@Body body: String?): Call<ForYouEntity?>?
}
