package com.bridenia.prothomalo.latest

import com.bridenia.oxygen.models.for_you.ForYouEntity
import retrofit2.http.Body as a_2
import retrofit2.http.Headers as k_2
import retrofit2.http.POST as o_2
import retrofit2.Call as e_2

interface IForYouApiService {
    /**
     * Unlike NewForYouAPiService, this declares a UTF-8 charset and allows a null query and
     * result.
     */
    @k_2(*["Content-Type: application/json; charset=utf-8"])
    @o_2("recommended_articles")
    fun getForYouStories(@a_2 q: String?): e_2<ForYouEntity?>?
}
