/*
 * Gson model that holds an image's metadata, storage key and URL, mapped from hyphenated JSON keys
 * through SerializedName.
 */
package com.bridenia.oxygen.models.for_you

import com.google.gson.annotations.SerializedName

data class HeroImage(
    @SerializedName("hero-image-metadata")
    var heroImageMetadata: HeroImageMetadata? = null,
    @SerializedName("hero-image-s3-key")
    var heroImageS3Key: String? = null,
    @SerializedName("hero-image-url")
    var heroImageUrl: String? = null
)
