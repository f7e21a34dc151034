package com.normelor.jag.unjour1mot.ui.models

/**
 * A class to represent a word
 *
 * @property mot The word
 * @property date_publication The date of publication of the word
 *
 */
class ListWord {
    lateinit var mot: String
    lateinit var date_publication: String

    constructor(mot: String, date_publication: String) {
        this.mot = mot
        this.date_publication = date_publication
    }

    /**
     * Leaves mot and date_publication unset; reading either before assignment throws.
     */
    constructor()
}
