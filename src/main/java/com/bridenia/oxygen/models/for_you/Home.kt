/*
 * Gson model whose default field starts as an empty Default when built without arguments.
 */
package com.bridenia.oxygen.models.for_you

import com.google.gson.annotations.SerializedName

data class Home(
    @SerializedName("default")
    var default: Default? = Default()
)
