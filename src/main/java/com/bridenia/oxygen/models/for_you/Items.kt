package com.bridenia.oxygen.models.for_you

import com.google.gson.annotations.SerializedName as c_2

/**
 * story starts as a new Story instance for each Items rather than null.
 */
data class Items(
    @c_2("story")
    var story: Story? = Story()
)
