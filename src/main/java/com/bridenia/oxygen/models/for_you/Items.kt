/*
 * Gson model for one list entry; its story starts as an empty Story.
 */
package com.bridenia.oxygen.models.for_you

import com.google.gson.annotations.SerializedName

data class Items(
    @SerializedName("story")
    var story: Story? = Story()
)
