/*
 * Gson model that carries an optional excerpt string, null when not set.
 */
package com.bridenia.oxygen.models.for_you

import com.google.gson.annotations.SerializedName

data class Metadata(
    @SerializedName("excerpt")
    var excerpt: String? = null
)
