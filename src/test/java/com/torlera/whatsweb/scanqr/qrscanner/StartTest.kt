/*
 * Resolves the launcher activity the way the platform does, checks that it is MainActivity, starts
 * it under Robolectric and prints every visible text or described view, so the output lists what
 * the first screen shows.
 */
package com.torlera.whatsweb.scanqr.qrscanner

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torlera.whatsweb.scanqr.qrscanner.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The README's start command: starts the app's launcher activity and prints what its screen shows. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Depth-first walk: a hidden view drops its whole subtree, groups contribute their children in
     * order, and only TextViews, Buttons included, or views with a content description produce a
     * line.
     */
    private fun shown(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
        v is TextView -> listOf("${v.javaClass.simpleName}: ${v.text}")
        v.contentDescription != null -> listOf("${v.javaClass.simpleName}: ${v.contentDescription}")
        else -> emptyList()
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // resolveActivity returns null when no activity in the package answers the launcher
        // intent, and the !! then fails.
        val launcher = app.packageManager.resolveActivity(launch, 0)!!.activityInfo.name
        assertEquals(MainActivity::class.java.name, launcher)
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(launcher) as Class<Activity>, launch).setup().get()
        println("Launcher: $launcher")
        shown(activity.window.decorView).forEach { println("  $it") }
    }
}
