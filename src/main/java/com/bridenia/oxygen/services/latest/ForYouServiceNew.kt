/*
 * Keeps one lazily created ForYouServiceNew and one IForYouApiService, built once when the class
 * is initialised from RetrofitCacheApiClient with the application instance and the recommendations
 * base URL. getForYouNewResponse passes the JSON body string to getForYouStories and returns the
 * Call without running it.
 */
package com.bridenia.oxygen.services.latest

import com.bridenia.oxygen.models.for_you.ForYouEntity
import com.bridenia.oxygen.services.RetrofitCacheApiClient
import com.bridenia.prothomalo.MainApplication
import com.bridenia.prothomalo.latest.IForYouApiService
import retrofit2.Call

class ForYouServiceNew private constructor() {

    fun getForYouNewResponse(body: String): Call<ForYouEntity?>? {
        return mForYouApiService.getForYouStories(body)
    }
    companion object {
        private var mForYouServiceNewInstance: ForYouServiceNew? = null
        private val mForYouApiService: IForYouApiService =
            RetrofitCacheApiClient(MainApplication.getInstance()).getRetrofitApiClient("http://recommendations.example/")
                .create(IForYouApiService::class.java)
        /**
         * Synchronized, so two threads calling getInstance at the same time both get the same
         * instance.
         */
        @Synchronized
        fun getInstance(): ForYouServiceNew {
            if (mForYouServiceNewInstance == null) {
                mForYouServiceNewInstance = ForYouServiceNew()
            }
            return mForYouServiceNewInstance!!
        }
    }
}
