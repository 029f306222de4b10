/*
 * Gson model that wraps a nested Home under the JSON key "home".
 */
package com.bridenia.oxygen.models.for_you

import com.google.gson.annotations.SerializedName

data class Alternative(
    @SerializedName("home")
    var home: Home? = Home()
)
