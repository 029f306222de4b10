/*
 * Gson model of image details: height and width are read as strings, and focus-point is a list of
 * integers that starts empty.
 */
package com.bridenia.oxygen.models.for_you

import com.google.gson.annotations.SerializedName

data class HeroImageMetadata(
    @SerializedName("focus-point")
    var focusPoint: ArrayList<Int> = arrayListOf(),
    @SerializedName("height")
    var height: String? = null,
    @SerializedName("mime-type")
    var mimeType: String? = null,
    @SerializedName("width")
    var width: String? = null
)
