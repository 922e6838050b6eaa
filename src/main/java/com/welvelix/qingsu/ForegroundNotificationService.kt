/*
 * Runs a service with no binding whose life spans the call notification. onCreate builds the
 * ForegroundNotifycation helper, each start command shows it, and onDestroy takes it down before
 * the service ends.
 */
package com.welvelix.qingsu

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Keeps the app in the foreground during a call, with the notification ForegroundNotifycation
 * builds.
 */
class ForegroundNotificationService : Service() {
    /**
     * Set in onCreate, which the system runs before onStartCommand and onDestroy, so the later
     * calls never see it uninitialized.
     */
    private lateinit var foregroundNotifycation: ForegroundNotifycation

    override fun onCreate() {
        super.onCreate()
        foregroundNotifycation = ForegroundNotifycation(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        foregroundNotifycation.startForegroundNotification()
        // If the system kills the service, it is not recreated until another start command
        // arrives.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        foregroundNotifycation.stopForegroundNotification()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
