package com.torlera.whatsweb.scanqr.qrscanner.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.torlera.whatsweb.scanqr.qrscanner.model.Note

/** The scan history: the notes table that model/Note.kt describes. */
class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(Note.CREATE_TABLE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Only one version of the table exists so far.
    }

    /** Saves a scanned text; SQLite fills in its id and timestamp. Returns the new row's id. */
    fun insertNote(note: String): Long {
        val values = ContentValues()
        values.put(Note.COLUMN_NOTE, note)
        return writableDatabase.insert(Note.TABLE_NAME, null, values)
    }

    /** Every saved text, newest first. */
    fun getAllNotes(): MutableList<Note> {
        val notes = ArrayList<Note>()
        readableDatabase.query(Note.TABLE_NAME, arrayOf(Note.COLUMN_ID, Note.COLUMN_NOTE),
            null, null, null, null, Note.COLUMN_ID + " DESC").use { cursor ->
            while (cursor.moveToNext()) {
                notes.add(Note(cursor.getInt(0), cursor.getString(1)))
            }
        }
        return notes
    }

    fun deleteNote(note: Note) {
        writableDatabase.delete(Note.TABLE_NAME, Note.COLUMN_ID + " = ?", arrayOf(note.id.toString()))
    }

    companion object {
        private const val DATABASE_NAME = "notes_db"
        private const val DATABASE_VERSION = 1
    }
}
