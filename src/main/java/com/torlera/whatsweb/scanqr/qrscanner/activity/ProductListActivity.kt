package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.adapter.NotesAdapter
import com.torlera.whatsweb.scanqr.qrscanner.database.DatabaseHelper

/** The scan history: every saved text, newest first. */
class ProductListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_list)
        parentLayout = findViewById(R.id.parentLayout)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = NotesAdapter(this, DatabaseHelper(this).getAllNotes())
    }

    /** Opened right after a live scan (the "scan" extra), back returns to the scanner. */
    override fun onBackPressed() {
        if (intent.hasExtra("scan")) {
            startActivity(Intent(this, BarCode::class.java))
        }
        super.onBackPressed()
    }

    companion object {
        /** The screen's root view, where the history rows show their snackbars. */
        lateinit var parentLayout: View
    }
}
