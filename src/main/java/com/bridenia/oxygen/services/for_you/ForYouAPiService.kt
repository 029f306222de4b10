package com.bridenia.oxygen.services.for_you

import com.bridenia.oxygen.models.for_you.ForYouEntity

import he.Body
import he.Headers
import he.POST

import pb.e_2

/**
 * Callers pass the request body as an already-built JSON string.
 */
interface ForYouAPiService {
    @Headers("Content-Type: application/json")
    @POST("recommended_articles")
    fun getForYouStories(@Body body: String): e_2<ForYouEntity>
}
