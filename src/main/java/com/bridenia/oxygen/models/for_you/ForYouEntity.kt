package com.bridenia.oxygen.models.for_you

import com.google.gson.annotations.SerializedName as c_2

/**
 * items starts as an empty, mutable list rather than null.
 */
data class ForYouEntity(
    @c_2("items")
    var items: ArrayList<Items> = arrayListOf()
)
