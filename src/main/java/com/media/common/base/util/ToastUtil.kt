/*
 * Shows a short toast through the application object, so callers need no activity context.
 */
package com.media.common.base.util

import android.widget.Toast
import com.media.blued_app.BluedApp

object ToastUtil {
    fun show(message: String) = Toast.makeText(BluedApp.app, message, Toast.LENGTH_SHORT).show()
}
