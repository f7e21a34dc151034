package com.normelor.jag.unjour1mot.ui.models

import com.google.gson.annotations.SerializedName

/**
 * A data class to represent an Apps object.
 *
 * @property idapp The id of the App
 * @property name The name of the App
 * @property description The description of the App
 * @property app_icon The icon of the App
 * @property app_url The url of the App
 * @property app_rating The rating of the App
 *
 */
data class Apps(
        @SerializedName("idapp")
        val idapp: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("app_icon")
        val app_icon: String,
        @SerializedName("app_url")
        val app_url: String,
        @SerializedName("app_rating")
        val app_rating: String
)
