package com.normelor.jag.unjour1mot.ui.models

import com.google.gson.annotations.SerializedName

/**
 * A data class to represent an Expressions object
 *
 * @property expression The expression
 * @property semantique The meaning of the expression
 * @property contexte An example of how the expression is used
 *
 */
data class Expressions(
        @SerializedName("expression")
        val expression: String,
        @SerializedName("semantique")
        val semantique: String,
        @SerializedName("contexte")
        val contexte: String
)
