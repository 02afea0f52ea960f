package com.torlera.whatsweb.scanqr.qrscanner

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BuildTest {
    @Test
    fun appStarts() {
        assertEquals(BuildConfig.APPLICATION_ID, RuntimeEnvironment.getApplication().packageName)
    }
}
