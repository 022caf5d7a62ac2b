// Replacement for the baselib's loading dialog, which no registry serves: a spinner that the
// caller shows and dismisses.
package com.xdream.baselib

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.ProgressBar

class LoadingDialog(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(context))
        setCanceledOnTouchOutside(false)
    }
}
