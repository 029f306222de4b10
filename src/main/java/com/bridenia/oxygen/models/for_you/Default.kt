package com.bridenia.oxygen.models.for_you

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields start as null; unlike Home.default, heroImage gets no empty instance.
 */
data class Default(
    @c_2("headline")
    var headline: String? = null,
    @c_2("hero-image")
    var heroImage: HeroImage? = null
)
