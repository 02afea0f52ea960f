/*
 * Checks the data-binding mapper. DataBindingUtil.setContentView and the generated inflate must
 * return the Impl classes, and their fields must be the same view objects that findViewById
 * returns, including views inside included layouts. The last test passes the mapper a view whose
 * tag doesn't belong to the requested layout and compares the exact error message.
 */
package com.torlera.whatsweb.scanqr.qrscanner

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import databinding.ActivityWtscanMain2Binding
import databinding.ActivityWtscanMain2BindingImpl
import databinding.ContentMainBindingImpl
import databinding.NavHeaderMainBinding
import databinding.NavHeaderMainBindingImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingTest {
    @Test
    fun setContentViewGivesTheMappersBindingWithItsViewsAndIncludes() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // setContentView inflates the layout into the activity and asks the mapper for the binding
        // that matches the layout id.
        val binding: ActivityWtscanMain2Binding = DataBindingUtil.setContentView(activity, R.layout.activity_wtscan_main2)
        assertTrue(binding is ActivityWtscanMain2BindingImpl)
        assertTrue(binding.contentMain is ContentMainBindingImpl)
        // assertSame, not assertEquals: the binding must hold the very instances that are in the
        // view tree.
        assertSame(activity.findViewById<View>(R.id.drawer_layout), binding.drawerLayout)
        // The web view is reached through two include levels, contentMain and then webviewLayout.
        assertSame(activity.findViewById<View>(R.id.webview), binding.contentMain.webviewLayout.webview)
        assertSame(activity.findViewById<View>(R.id.btnReload), binding.contentMain.btnReload)
        // A lifecycle owner set on the nested binding must read back as the same activity.
        binding.contentMain.lifecycleOwner = activity
        assertSame(activity, binding.contentMain.lifecycleOwner)
    }

    @Test
    fun inflateGivesTheNavHeaderBinding() {
        val binding = NavHeaderMainBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()))
        assertTrue(binding is NavHeaderMainBindingImpl)
        assertSame(binding.root.findViewById<View>(R.id.userIdText), binding.userIdText)
    }

    @Test
    fun aViewWithoutTheLayoutsTagIsRefused() {
        val view = View(RuntimeEnvironment.getApplication()).apply { tag = "other" }
        // getDataBinder compares the root view's tag with the requested layout and throws when the
        // tag is "other". runCatching captures the exception so its message can be checked; the
        // component argument is null.
        val e = runCatching { DataBinderMapperImpl().getDataBinder(null, view, R.layout.activity_network) }.exceptionOrNull()
        assertEquals("The tag for activity_network is invalid. Received: other", e!!.message)
    }
}
