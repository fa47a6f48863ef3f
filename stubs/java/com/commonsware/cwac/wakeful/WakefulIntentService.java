/*
 * Stand-in for CommonsWare's WakefulIntentService (cwac-wakeful), which no registry here serves: an IntentService
 * whose work, when sent with sendWakefulWork, runs under a partial wake lock taken before the service is started
 * and let go when doWakefulWork has finished. Only what the app calls is here.
 */
package com.commonsware.cwac.wakeful;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public abstract class WakefulIntentService extends IntentService {

    /** Implemented by the app to say how its alarms are set and what they start. */
    public interface AlarmListener {
        void scheduleAlarms(AlarmManager manager, PendingIntent pendingIntent, Context context);

        void sendWakefulWork(Context context);

        long getMaxAge(Context context);
    }

    private static final String LOCK_NAME = "com.commonsware.cwac.wakeful.WakefulIntentService";
    /** Set on intents sent by sendWakefulWork: the lock was taken for them and must be let go after the work. */
    private static final String EXTRA_HOLDS_LOCK = "com.commonsware.cwac.wakeful.HOLDS_LOCK";

    private static PowerManager.WakeLock sLock;

    private static synchronized PowerManager.WakeLock getLock(Context context) {
        if (sLock == null) {
            PowerManager powerManager = (PowerManager) context.getApplicationContext()
                    .getSystemService(Context.POWER_SERVICE);
            sLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME);
            sLock.setReferenceCounted(true);
        }
        return sLock;
    }

    public static void sendWakefulWork(Context context, Class<?> serviceClass) {
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(EXTRA_HOLDS_LOCK, true);

        PowerManager.WakeLock lock = getLock(context);
        lock.acquire();
        try {
            if (context.startService(intent) == null) {
                // the service does not exist: nothing will let the lock go
                lock.release();
            }
        } catch (RuntimeException e) {
            lock.release();
            throw e;
        }
    }

    public WakefulIntentService(String name) {
        super(name);
        setIntentRedelivery(true);
    }

    protected abstract void doWakefulWork(Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // an intent delivered again after the process died: the lock taken for it died with the process
        if (intent != null && (flags & START_FLAG_REDELIVERY) != 0 && intent.getBooleanExtra(EXTRA_HOLDS_LOCK, false)) {
            getLock(this).acquire();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        try {
            doWakefulWork(intent);
        } finally {
            // In this stub, only intents sent by sendWakefulWork release the lock. The library's
            // service takes and releases it for any intent it handles.
            if (intent != null && intent.getBooleanExtra(EXTRA_HOLDS_LOCK, false)) {
                PowerManager.WakeLock lock = getLock(this);
                if (lock.isHeld()) {
                    lock.release();
                }
            }
        }
    }
}
