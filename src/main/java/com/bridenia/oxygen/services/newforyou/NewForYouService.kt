/*
 * Wraps NewForYouAPiService in a Kotlin object: getInstance builds the Retrofit service and
 * returns the object itself, and getNewForYouStories forwards the body to that service.
 */
package com.bridenia.oxygen.services.newforyou

import com.bridenia.oxygen.models.for_you.ForYouEntity
import com.bridenia.oxygen.services.RetrofitApiClient
import retrofit2.Call

object NewForYouService {

    var newForYouApiService: NewForYouAPiService? = null

    var newForYouService: NewForYouService? = null

    // Creates the API service on the first call
    @Synchronized
    fun getInstance(): NewForYouService? {
        if (newForYouService == null) {
            newForYouService = this
            newForYouApiService =
                RetrofitApiClient.getRetrofitApiClient("http://recommendations.example/")
                    .create(NewForYouAPiService::class.java)
        }
        return newForYouService
    }


    /**
     * Returns null until getInstance has run, because newForYouApiService starts out null.
     */
    fun getNewForYouStories(body: String): Call<ForYouEntity>? {
        return newForYouApiService?.getNewForYouStories(body)
    }
}
