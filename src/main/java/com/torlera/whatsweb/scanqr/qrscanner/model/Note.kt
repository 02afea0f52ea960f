/*
 * Holds one note's id and text, and its companion builds the SQL that creates the notes table.
 * Rows carry a timestamp column that the class itself has no field for.
 */
package com.torlera.whatsweb.scanqr.qrscanner.model

class Note {
    var id: Int = 0
    var note: String? = null

    companion object {
        val TABLE_NAME: String
        val COLUMN_ID: String
        val COLUMN_NOTE: String
        val COLUMN_TIMESTAMP: String
        val CREATE_TABLE: String

        init {
            TABLE_NAME = "notes"
            COLUMN_ID = "id"
            COLUMN_NOTE = "note"
            COLUMN_TIMESTAMP = "timestamp"
            // The timestamp defaults to CURRENT_TIMESTAMP, so an insert that sets only the note
            // still gets a time.
            CREATE_TABLE = ("CREATE TABLE "
                    + TABLE_NAME
                    + "(" + COLUMN_ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_NOTE
                    + " TEXT,"
                    + COLUMN_TIMESTAMP
                    + " DATETIME DEFAULT CURRENT_TIMESTAMP"
                    + ")")
        }
    }

    constructor()

    constructor(id: Int, note: String) {
        this.id = id
        this.note = note
    }

    /**
     * The id keeps its default of 0 here.
     */
    constructor(note: String) {
        this.note = note
    }
}
