/*
 * Runs a countdown in a started service, ticking once a second. On every tick it posts a
 * BrazeThresholdEvent(false) on the default EventBus, and a BrazeThresholdEvent(true) when the
 * time runs out. The timer and the reached flag are static, so they are shared by every instance
 * of the service. Other code changes them through markThresholdReached and cancelCountdown, since
 * onBind offers no bound connection.
 */
package com.zenbetra.android.tracking;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.zenbetra.android.misc.events.BrazeThresholdEvent;

import util.log.Logger;

import org.greenrobot.eventbus.EventBus;

public class ThresholdTimerService extends Service {
    private static CountDownTimer countDownTimer;
    private static boolean isDone = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The threshold is in milliseconds, as CountDownTimer expects, and defaults to 90000 (90
        // seconds) when the intent has no such extra.
        long timerThreshold = intent.getLongExtra("threshold", 90000L);
        // A countdown starts only while the threshold has not been marked reached.
        if (!isDone) {
            startCountdown(timerThreshold);
        }
        // Not sticky: if the process is killed, the system does not restart the service, so the
        // countdown is not resumed.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        this.stopSelf();
    }

    private void startCountdown(long timeThreshold) {
        isDone = false;
        countDownTimer = new CountDownTimer(timeThreshold, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.debug("threshold countdown: " + (int) millisUntilFinished / 1000);
                isDone = false;
                EventBus.getDefault().post(new BrazeThresholdEvent(false));
            }

            @Override
            public void onFinish() {
                markThresholdReached();
                EventBus.getDefault().post(new BrazeThresholdEvent(true));
            }
        }.start();
    }

    /**
     * Once this is set, onStartCommand no longer starts a countdown, and only startCountdown sets
     * the flag back to false.
     */
    public static void markThresholdReached() {
        isDone = true;
    }

    /**
     * Cancelling leaves isDone false, so a later start command counts down again unless
     * markThresholdReached is called.
     */
    public static void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
