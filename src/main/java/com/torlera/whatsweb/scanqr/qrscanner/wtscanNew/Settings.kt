package com.torlera.whatsweb.scanqr.qrscanner.wtscanNew

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.torlera.whatsweb.scanqr.qrscanner.R

/** The settings screen the accounts list's settings button opens. */
class Settings : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
    }
}
