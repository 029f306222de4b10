package com.bridenia.oxygen.services.for_you

import com.bridenia.oxygen.models.for_you.ForYouEntity
import com.bridenia.oxygen.services.RetrofitCacheApiClient
import com.bridenia.prothomalo.MainApplication

import retrofit2.Call as e_2

class ForYouService private constructor() {

    fun getForYouResponse(body: String): e_2<ForYouEntity> {
        return mNotificationService.getForYouStories(body)
    }

    companion object {
        private var mNotificationServiceInstance: ForYouService? = null

        /**
         * Built when the companion first loads, so MainApplication's instance must already exist;
         * every ForYouService shares this client.
         */
        private val mNotificationService: ForYouAPiService = RetrofitCacheApiClient(MainApplication.Companion.getInstance())
            .getRetrofitApiClient("http://api.example/")
            .create(ForYouAPiService::class.java)

        /**
         * Synchronized so concurrent first calls cannot create two instances.
         */
        @Synchronized
        fun getInstance(): ForYouService {
            if (mNotificationServiceInstance == null) {
                mNotificationServiceInstance = ForYouService()
            }
            return mNotificationServiceInstance as ForYouService
        }
    }
}
