package com.bridenia.oxygen.models.for_you

import com.google.gson.annotations.SerializedName as c_2

/**
 * excerpt stays null unless a value is supplied.
 */
data class Metadata(
    @c_2("excerpt")
    var excerpt: String? = null
)
