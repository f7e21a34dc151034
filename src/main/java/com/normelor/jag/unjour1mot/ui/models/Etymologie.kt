package com.normelor.jag.unjour1mot.ui.models

import com.google.gson.annotations.SerializedName

/**
 * A data class to represent an Etymologie object
 *
 * @property etymologie The etymologie of the word
 *
 */
data class Etymologie(
        @SerializedName("etymologie")
        val etymologie: String
)
