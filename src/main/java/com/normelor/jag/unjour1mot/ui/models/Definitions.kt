package com.normelor.jag.unjour1mot.ui.models

import com.google.gson.annotations.SerializedName

/**
 * A data class to represent a Definition
 *
 * @property nature What type of word (verb, adjective, conjunction...)
 * @property definition The definition of the word
 *
 */
data class Definitions(
        @SerializedName("nature")
        val nature: String,
        @SerializedName("definition")
        val definition: String
)
