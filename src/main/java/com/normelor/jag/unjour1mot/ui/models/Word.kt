package com.normelor.jag.unjour1mot.ui.models

import com.google.gson.annotations.SerializedName

/**
 * A data class to represent an Word object
 *
 * @property mot The content of the word
 * @property dicolinkUrl The Dicolink url of the word
 * @property date_publication The date of the publication of the word
 * @property scorescrabble The score of the word in Scrabble
 * @property definitions The definitions of the word
 * @property citations The citations of the word
 * @property expressions The expressions
 * @property etymologie The etymologie of the word
 * @property context The context of the word
 *
 */
data class Word(
        @SerializedName("mot")
        val mot: String,
        @SerializedName("dicolinkUrl")
        val dicolinkUrl: String,
        @SerializedName("date_publication")
        val date_publication: String,
        @SerializedName("scorescrabble")
        val scorescrabble: Int,
        @SerializedName("definitions")
        val definitions: List<Definitions>,
        @SerializedName("citations")
        val citations: List<Citations>,
        @SerializedName("expressions")
        val expressions: List<Expressions>,
        @SerializedName("etymologie")
        val etymologie: List<Etymologie>,
        @SerializedName("context")
        val context: String
)
