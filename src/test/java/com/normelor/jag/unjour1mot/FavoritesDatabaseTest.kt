/*
 * Tests the favourites that AssetDatabaseOpenHelper keeps by date: saving, looking up, deleting,
 * and the format the list is returned in.
 */
package com.normelor.jag.unjour1mot

import com.normelor.jag.unjour1mot.ui.utils.AssetDatabaseOpenHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FavoritesDatabaseTest : AppTest() {
    @Test
    fun aFavouriteIsSavedFoundListedAndDeleted() {
        val favorites = AssetDatabaseOpenHelper(app)
        favorites.saveFav("pérenne", "2024-03-06")
        favorites.saveFav("flâner", "2024-03-05")
        assertTrue(favorites.checkIsFavorite("2024-03-06"))
        favorites.delFav("2024-03-06")
        assertFalse(favorites.checkIsFavorite("2024-03-06"))
        // Listing turns the stored word and its yyyy-MM-dd date into display form: "flâner" with
        // "2024-03-05" becomes "Flâner" with "05/03/2024".
        assertEquals(listOf(mapOf("word" to "Flâner", "date" to "05/03/2024")), favorites.allFav)
        // Listing leaves the helper open for the next question.
        assertTrue(favorites.checkIsFavorite("2024-03-05"))
    }

    @Test
    fun aDateHoldsOneFavourite() {
        val favorites = AssetDatabaseOpenHelper(app)
        favorites.saveFav("pérenne", "2024-03-05")
        favorites.saveFav("ubiquité", "2024-03-05")
        // The second save on the same date replaces the first, so only Ubiquité remains.
        assertEquals(listOf(mapOf("word" to "Ubiquité", "date" to "05/03/2024")), favorites.allFav)
    }
}
