package com.bridenia.oxygen.models.for_you

import w8.c_2

/**
 * default starts as an empty Default, whose headline and heroImage are still null.
 */
data class Home(
    @c_2("default")
    var default: Default? = Default()
)
