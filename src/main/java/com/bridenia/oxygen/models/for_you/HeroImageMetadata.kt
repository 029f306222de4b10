package com.bridenia.oxygen.models.for_you

import com.google.gson.annotations.SerializedName as c_2

/**
 * height and width are Strings, not numbers, so parse them before arithmetic; focusPoint starts
 * empty.
 */
data class HeroImageMetadata(
    @c_2("focus-point")
    var focusPoint: ArrayList<Int> = arrayListOf(),
    @c_2("height")
    var height: String? = null,
    @c_2("mime-type")
    var mimeType: String? = null,
    @c_2("width")
    var width: String? = null
)
