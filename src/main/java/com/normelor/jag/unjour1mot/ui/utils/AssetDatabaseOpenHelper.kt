/*
 * Copies a SQLite database bundled in the app assets into the app's database directory the first
 * time it is needed. It then keeps one read-write connection, opened in the constructor, for the
 * life of the object. Every favorites method runs against that shared connection on the table
 * favoris, where rows are found by their publication date: saveFav writes, delFav removes,
 * checkIsFavorite tests presence and allFav lists rows ordered by word. After close() is called,
 * the other methods act on a closed database, so close() belongs at the end of use.
 */
package com.normelor.jag.unjour1mot.ui.utils

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class AssetDatabaseOpenHelper(private val context: Context) {

    /**
     * Set once in init; no method reopens it.
     */
    private val database: SQLiteDatabase

    init {
        database = openDatabase()
    }

    fun openDatabase(): SQLiteDatabase {
        val dbFile = context.getDatabasePath(DB_NAME)
        if (!dbFile.exists()) {
            try {
                // Opening an empty database under the same name creates the database directory, so
                // the stream in copyDatabase can create its file there; the copy then overwrites
                // that empty file.
                val checkDB = context.openOrCreateDatabase(DB_NAME,
                    Context.MODE_PRIVATE,null)
                checkDB?.close()
                copyDatabase(dbFile)
            } catch (e: IOException) {
                throw RuntimeException("Error creating source database", e)
            }
        }
        // Read-write because the favorites methods insert and delete rows.
        return SQLiteDatabase.openDatabase(dbFile.path, null,
            SQLiteDatabase.OPEN_READWRITE)
    }
    @Throws(IOException::class)
    private fun copyDatabase(dbFile: File) {
        val `is` = context.assets.open(DB_NAME)
        val os = FileOutputStream(dbFile)

        // Copies in 1024-byte chunks; read returns -1 at the end of the asset, which stops the
        // loop.
        val buffer = ByteArray(1024)
        var length = `is`.read(buffer)
        while (length > 0) {
            os.write(buffer, 0, length)
            Log.d("#DB","writing>>")
            length = `is`.read(buffer)
        }
        os.flush()
        os.close()
        `is`.close()
        Log.d("#DB","completed..")
    }

    fun close() {
        database.close()
    }

    fun getDatabase(): SQLiteDatabase {

        return database;
    }

    /**
     * With INSERT OR REPLACE, a row that clashes with a uniqueness constraint on favoris replaces
     * the old row instead of making execSQL throw.
     */
    fun saveFav(word:String, date:String){
        database.execSQL(
            "INSERT OR REPLACE INTO favoris (mot, datepublication) values (?, ?)",
            arrayOf(word, date)
        )
    }

    fun delFav(date: String){
        database.execSQL(
            "DELETE FROM favoris WHERE datepublication = ?",
            arrayOf(date)
        )
    }
    /**
     * Builds a new list on each read. Each kept row becomes a map with the keys "word", first
     * letter capitalized, and "date". Rows with a null or empty word or date are skipped. The
     * stored date is parsed as an ISO-8601 date and rewritten as day/month/year; text in another
     * form makes LocalDate.parse throw.
     */
    val allFav: ArrayList<HashMap<String, String>> get() {
        val results: ArrayList<HashMap<String, String>> = ArrayList<HashMap<String, String>>()
        val db: SQLiteDatabase = getDatabase()
        val cursor: Cursor = db.rawQuery(
            "SELECT * FROM favoris ORDER BY mot",
            null
        )
        if (cursor .moveToFirst()) {
            do {
                Log.d("TAG", "je suis dedans plein")
                val elParLettre = HashMap<String, String>()
                if (!cursor.getString(cursor.getColumnIndex("mot")).isNullOrEmpty()) {
                    elParLettre.put("word", cursor.getString(cursor.getColumnIndex("mot")).capitalize())
                    if (!cursor.getString(cursor.getColumnIndex("datepublication")).isNullOrEmpty()) {
                        Log.d("TAG",cursor.getString(cursor.getColumnIndex("datepublication")))
                        elParLettre.put("date",
                            LocalDate.parse(cursor.getString(cursor.getColumnIndex("datepublication"))).format(
                                DateTimeFormatter.ofPattern("dd/MM/yyyy")))
                        results.add(elParLettre)
                    }
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return results
    }

    fun checkIsFavorite(datepublication: String): Boolean {
        // Exécutez une requête pour récupérer les informations du favori souhaité
        val cursor = database.rawQuery("SELECT * FROM favoris WHERE datepublication = ?", arrayOf(datepublication))

        // True when at least one row has exactly this date string.
        val isFavorite = cursor.count > 0

        // Fermer le curseur après avoir terminé
        cursor.close()
        return isFavorite

    }


    companion object {
        private const val DB_NAME = "motdujour.db"
    }
}
