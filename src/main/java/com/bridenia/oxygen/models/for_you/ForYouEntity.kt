/*
 * Top-level Gson model: a list of items, which starts empty when built with no arguments.
 */
package com.bridenia.oxygen.models.for_you

import com.google.gson.annotations.SerializedName

data class ForYouEntity(
    @SerializedName("items")
    var items: ArrayList<Items> = arrayListOf()
)
