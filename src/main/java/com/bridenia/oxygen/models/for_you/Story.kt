/*
 * Describes one story record that Gson fills from JSON. Each @SerializedName annotation binds a
 * hyphenated JSON key to a camel-case property, and three of the properties are nested model
 * objects.
 */
package com.bridenia.oxygen.models.for_you

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var with a default value, so Gson can create an empty instance and
 * leave missing keys at their defaults. The nested objects start as empty instances rather than
 * null.
 */
data class Story (
    @SerializedName("alternative")
    var alternative: Alternative? = Alternative(),
    @SerializedName("headline")
    var headline: String? = null,
    @SerializedName("hero-image-metadata")
    var heroImageMetadata: HeroImageMetadata? = HeroImageMetadata(),
    @SerializedName("hero-image-s3-key")
    var heroImageS3Key: String? = null,
    @SerializedName("last-published-at")
    var lastPublishedAt: Long? = null,
    @SerializedName("metadata")
    var metadata: Metadata? = Metadata(),
    @SerializedName("published-at")
    var publishedAt: Long? = null,
    @SerializedName("slug")
    var slug: String? = null,
    @SerializedName("story-content-id")
    var storyContentId: String? = null,
    @SerializedName("story-template")
    var storyTemplate: String? = null,
    @SerializedName("subheadline")
    var subheadline: String? = null,
    @SerializedName("url")
    var url: String? = null
)
