package com.valtavo.proxy.secure.unblock.sites

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * The app's start, as a phone does it: Robolectric creates the manifest's application and the
 * launcher activity of the manifest is launched; each activity it starts is launched in turn while
 * the main looper runs. After each change of screen it prints the activity in front with the
 * texts it shows and saves a PNG of it under target/. It asserts nothing; the README says how to
 * run it with the server codes handed to the VPN stand-in (-Dservers=...).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        ShadowLog.stream = System.out
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var front: ActivityController<out Activity>? = null
        var screens = 0
        var idleMs = 0
        while (idleMs < 10000) {
            if (intent != null) {
                if (intent.component == null) {
                    println("Opens outside the app: $intent")
                } else {
                    front?.let { if (it.get().isFinishing) it.pause().stop().destroy() else it.pause().stop() }
                    @Suppress("UNCHECKED_CAST")
                    val type = Class.forName(intent.component!!.className) as Class<out Activity>
                    front = Robolectric.buildActivity(type, intent).setup()
                    show(front.get(), ++screens)
                    idleMs = 0
                }
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            idleMs += 100
            intent = shadowOf(app).nextStartedActivity
        }
        println("In front at the end: ${front?.get()?.javaClass?.simpleName}")
    }

    private fun show(activity: Activity, number: Int) {
        val root = activity.window.decorView
        val texts = ArrayList<String>()
        collectTexts(root, texts)
        println("Screen $number: ${activity.javaClass.simpleName} ${texts.joinToString(" | ", "[", "]")}")
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target", "screen-$number-${activity.javaClass.simpleName}.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Saved ${file.absolutePath}")
        }
    }

    private fun collectTexts(view: View, texts: ArrayList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }
}
