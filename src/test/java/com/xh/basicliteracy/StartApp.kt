/*
 * Starts the app as the user named by the literacy.user property, waits for the home cards, prints
 * the home screen's text and writes a PNG of its window. It asserts nothing.
 */
package com.xh.basicliteracy

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import com.xh.basic_literacy_main_module.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not part of the test run): the stand-in server, then the app from its
 * launcher as the settings say (literacy.user ...); prints the home screen's text and saves a
 * screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class StartApp : AppHarness() {
    /**
     * The user may be null when the property is not set.
     */
    override val user: String? = System.getProperty("literacy.user")

    @Test
    fun start() {
        val home = startApp()
        val list = home.findViewById<RecyclerView>(R.id.rv_home)
        // Any positive card count is accepted, since the user's modules are not fixed.
        waitFor("home cards") { (list.adapter?.itemCount ?: 0) > 0 }
        println("Home screen: " + texts(home).joinToString(" | "))
        val root = home.window.decorView
        // NATIVE graphics mode lets draw fill the bitmap with real pixels; a window not yet laid
        // out would have zero size, and createBitmap throws on that.
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        File("target/home.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/home.png")
    }
}
