package com.normelor.jag.unjour1mot.ui.models

import com.google.gson.annotations.SerializedName

/**
 * A data class to represent a Citation for a word
 *
 * @property citation The content of the citation
 * @property auteur The name of the author
 *
 */
data class Citations(
        @SerializedName("citation")
        val citation: String,
        @SerializedName("auteur")
        val auteur: String
)
