/*
 * Runs a countdown each time the service is started and posts the remaining seconds on the default
 * EventBus once per second. When it finishes, expiry is marked both in the static flag and in
 * OtpPrefs. The timer, the flag and the duration are static, so cancelTimer and onTimeUp can be
 * called without a reference to the service instance. The service cannot be bound, and it stops
 * itself when its task is removed.
 */
package com.zenbetra.android.update.otp;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.zenbetra.android.data.prefs.OtpPrefs;
import com.zenbetra.android.misc.events.TimeTickEvent;

import org.greenrobot.eventbus.EventBus;

public class TimerService extends Service {

    /**
     * Starts at 60 seconds, and onTimeUp sets it back to 60000.
     */
    private static long durationMillis = 60000;
    private static CountDownTimer timer;
    private static boolean timeUp;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startTimer();

        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }

    private void startTimer() {
        // The flag is cleared and saved before the first tick, so listeners never see a stale
        // expiry from an earlier run.
        timeUp = false;
        OtpPrefs.getInstance().getTimeUpPreference().set(timeUp);

        timer = new CountDownTimer(durationMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division, so 59000 ms becomes the int 59000 and then
                // 59 seconds.
                int timeLeft = (int) millisUntilFinished / 1000;
                EventBus.getDefault().post(new TimeTickEvent(timeLeft, timeUp));
            }

            @Override
            public void onFinish() {
                // onTimeUp runs first so that the final event carries timeUp as true with 0
                // seconds left.
                onTimeUp();
                EventBus.getDefault().post(new TimeTickEvent(0, timeUp));
            }
        }.start();
    }

    public static void onTimeUp() {
        timeUp = true;
        OtpPrefs.getInstance().getTimeUpPreference().set(timeUp);
        durationMillis = 60000;
    }

    /**
     * Cancelling only stops further callbacks; it neither sets timeUp nor stops the service.
     */
    public static void cancelTimer() {
        if (timer != null)
            timer.cancel();
    }
}
