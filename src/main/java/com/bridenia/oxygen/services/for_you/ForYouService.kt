/*
 * Lazily creates a single ForYouService that forwards request bodies to a ForYouAPiService proxy.
 * The proxy is built once in the companion object. Callers get the service from getInstance, then
 * execute or enqueue the returned Call themselves.
 */
package com.bridenia.oxygen.services.for_you

import com.bridenia.oxygen.models.for_you.ForYouEntity
import com.bridenia.oxygen.services.RetrofitCacheApiClient
import com.bridenia.prothomalo.MainApplication

import retrofit2.Call

class ForYouService private constructor() {

    fun getForYouResponse(body: String): Call<ForYouEntity> {
        return mForYouApiService.getForYouStories(body)
    }

    companion object {
        private var mForYouServiceInstance: ForYouService? = null

        /**
         * This runs when the companion object is first initialised, so
         * MainApplication.getInstance() must already return the application by then.
         */
        private val mForYouApiService: ForYouAPiService = RetrofitCacheApiClient(MainApplication.getInstance())
            .getRetrofitApiClient("http://api.example/")
            .create(ForYouAPiService::class.java)

        @Synchronized
        fun getInstance(): ForYouService {
            if (mForYouServiceInstance == null) {
                mForYouServiceInstance = ForYouService()
            }
            return mForYouServiceInstance as ForYouService
        }
    }
}
