package com.bridenia.oxygen.models.for_you

import com.google.gson.annotations.SerializedName as c_2

/**
 * All three fields start as null, so check each before use.
 */
data class HeroImage(
    @c_2("hero-image-metadata")
    var heroImageMetadata: HeroImageMetadata? = null,
    @c_2("hero-image-s3-key")
    var heroImageS3Key: String? = null,
    @c_2("hero-image-url")
    var heroImageUrl: String? = null
)
