package com.bridenia.oxygen.services.newforyou

import com.bridenia.oxygen.models.for_you.ForYouEntity
import com.bridenia.oxygen.services.RetrofitApiClient
import retrofit2.Call as e_2

object NewForYouService {

    var mostCommentedApiService: NewForYouAPiService? = null

    var mostCommentedService: NewForYouService? = null

    // Creates the API service on the first call
    @Synchronized
    fun getInstance(): NewForYouService? {
        if (mostCommentedService == null) {
            // Only marks that setup has run; as an object, the returned instance is always this
            // one.
            mostCommentedService = this
            mostCommentedApiService =
                RetrofitApiClient.getRetrofitApiClient("http://recommendations.example/")
                    .create(NewForYouAPiService::class.java)
        }
        return mostCommentedService
    }


    /**
     * Returns null until getInstance has been called, since the API service is only created there.
     */
    fun getNewForYouStories(param: String): e_2<ForYouEntity>? {
        return mostCommentedApiService?.getNewForYouStories(q = param)
    }
}
