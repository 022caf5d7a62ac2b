/*
 * Shows the about screen: it tints the status bar according to the OS version, shows a fixed
 * version label, and wires three taps. Back closes the screen. The policy row opens
 * WebViewActivity with a page address in the "url" extra. The store row sends an ACTION_VIEW
 * intent for a store developer page.
 */
package com.dornelia

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.jaeger.library.StatusBarUtil
import com.dornelia.common.onClick
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        // On API 23 and up the status bar is switched to light mode so its icons turn dark. On API
        // 21–22 the window is only allowed to draw system bar backgrounds. Older versions are left
        // as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setLightMode(this)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        // The version label is a literal, so it is not read from the package info.
        tvVersion.text = "V1.0"
        ivBack.onClick { onBackPressed() }
        flDeal.onClick {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", "https://sites.google.com/view/example-privacy")
            startActivity(intent)
        }
        flToStore.onClick {
            goToMarket(this)
        }
    }
    // Builds an implicit ACTION_VIEW intent so that whichever installed app handles the address
    // opens it, started in a new task.
    private fun goToMarket(context: Context) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }
}
