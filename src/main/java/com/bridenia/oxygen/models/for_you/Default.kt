/*
 * Gson model that holds an optional headline and hero image, both null unless set.
 */
package com.bridenia.oxygen.models.for_you

import com.google.gson.annotations.SerializedName

data class Default(
    @SerializedName("headline")
    var headline: String? = null,
    @SerializedName("hero-image")
    var heroImage: HeroImage? = null
)
