package com.bridenia.oxygen.models.for_you

import com.google.gson.annotations.SerializedName as c_2

/**
 * default starts as an empty Default, whose headline and heroImage are still null.
 */
data class Home(
    @c_2("default")
    var default: Default? = Default()
)
