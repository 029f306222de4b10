package com.bridenia.oxygen.services.newforyou

import com.bridenia.oxygen.models.for_you.ForYouEntity
import retrofit2.http.Body as a_2
import retrofit2.http.Headers as k_2
import retrofit2.http.POST as o_2
import retrofit2.Call as e_2

/**
 * Same endpoint as IForYouApiService, but without a charset in the content type.
 */
interface NewForYouAPiService {
    @k_2("Content-Type: application/json")
    @o_2("recommended_articles")
    fun getNewForYouStories(@a_2 q: String): e_2<ForYouEntity>
}
