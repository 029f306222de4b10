package com.bridenia.prothomalo

import android.app.Application

/**
 * The app's Application; the services reach the app's context through getInstance().
 */
class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: MainApplication

        fun getInstance(): MainApplication = instance
    }
}
