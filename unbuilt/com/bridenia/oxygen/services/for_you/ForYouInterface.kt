/*
 * Mirrors ForYouAPiService's POST to recommended_articles, using annotations and a call type
 * imported from other packages.
 */
package com.bridenia.oxygen.services.for_you

import com.bridenia.oxygen.models.for_you.ForYouEntity

import ee.a_2

import he.Body
import he.Headers
import he.POST

interface ForYouInterface {
    @Headers("Content-Type: application/json")
    @POST("recommended_articles")
    fun getForYouStories(@Body body: String): a_2<ForYouEntity>
}
