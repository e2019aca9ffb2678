/*
 * Activity that shows a crash report dialog built from a BrokenInfo passed in its intent, and
 * sends that info's log when the user confirms. onCreate reads the extra, builds either a plain
 * message dialog or a custom scrolling view depending on InternalLogConfig.useSimpleDialog,
 * cancels notification 666 and shows the dialog; any exception there is logged, not thrown. Either
 * button records the current time as the last report time and finishes the activity, but only OK
 * hands the log to LogDispatcher and sends it.
 */
package com.naver.nelo.sdk.android.crash

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import nelo.core.AppContextProvider
import nelo.broadcast.LogDispatcher
import nelo.internal.InternalLogConfig
import java.util.Date

class CrashReportDialog : Activity(), DialogInterface.OnClickListener {
    var alertDialog: AlertDialog? = null
    var brokenInfo: BrokenInfo? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            InternalLogConfig.logger.info("creating CrashReportDialog")
            // AppContextProvider is initialised first because onClick later reads
            // AppContextProvider.context to store the report time.
            initLogger()
            val builder = AlertDialog.Builder(this)
            // The sender must put the BrokenInfo under BROKEN_INFO; if it is absent, brokenInfo
            // stays null and the dialog gets no title.
            brokenInfo = intent.getParcelableExtra(BROKEN_INFO)

            brokenInfo?.let {
                // An icon is set only for a positive resource id and only in the full dialog, so a
                // dialogIcon of 0 shows no icon.
                if (it.dialogIcon > 0 && !InternalLogConfig.useSimpleDialog(this)) {
                    builder.setIcon(it.dialogIcon)
                }
                builder.setTitle(it.dialogTitle)
            }

            // The full dialog uses a scrolling view for long text, while the simple dialog shows
            // the same text as a plain message.
            if (!InternalLogConfig.useSimpleDialog(this)) {
                builder.setView(createContentView())
            } else {
                builder.setMessage(brokenInfo!!.dialogText)
            }
            builder.setPositiveButton(android.R.string.ok, this)
            builder.setNegativeButton(android.R.string.cancel, this)
            cancelNotification()
            alertDialog = builder.create()
            // A touch outside the dialog does not dismiss it, so it is not closed by an accidental
            // tap.
            alertDialog?.setCanceledOnTouchOutside(false)
            alertDialog?.show()
        } catch (e: Exception) {
            InternalLogConfig.logger.error("creating CrashReportDialog error", e)
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            try {
                sendBrokenInfoLog()
            } catch (e: Exception) {
                InternalLogConfig.logger.error("CrashReportDialog onClick error")
            }
        }

        // The report time is stored whichever button was pressed, including Cancel.
        InternalLogConfig.setLastReportTime(AppContextProvider.context, Date().time)
        finish()
    }

    /**
     * Does nothing when no BrokenInfo was received, so no empty log is queued.
     */
    fun sendBrokenInfoLog() {
        brokenInfo?.let { brokenInfo ->
            LogDispatcher.apply {
                addLog(brokenInfo.log)
                send()
            }
        }
    }

    fun initLogger() {
        AppContextProvider.init(applicationContext)
    }

    fun cancelNotification() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(666)
    }

    /**
     * Builds a vertical layout padded 10dp on each side, holding a ScrollView with weight 1 that
     * wraps a TextView with the dialog text.
     */
    fun createContentView(): View {
        val linearLayout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(
                InternalLogConfig.dpToPx(
                    context,
                    10f
                ), InternalLogConfig.dpToPx(
                    context,
                    10f
                ), InternalLogConfig.dpToPx(
                    context,
                    10f
                ), InternalLogConfig.dpToPx(context, 10f)
            )
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            isFocusable = true
            isFocusableInTouchMode = true
        }

        val scrollView = ScrollView(this)
        linearLayout.addView(
            scrollView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f
            )
        )

        scrollView.addView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL

            addView(TextView(this@CrashReportDialog).apply {
                brokenInfo?.let { text = it.dialogText }
            })

        })

        return linearLayout
    }

    companion object {
        /**
         * Intent extra key under which the BrokenInfo is passed to this activity.
         */
        const val BROKEN_INFO = "BROKEN_INFO"
    }
}
