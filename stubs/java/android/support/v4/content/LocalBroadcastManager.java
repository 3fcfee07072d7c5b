// Stand-in for the Android Support Library (android.support.v4.content): in-process broadcasts, delivered on the main looper.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocalBroadcastManager {
    private static LocalBroadcastManager instance;

    private final Context app;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<BroadcastReceiver, List<IntentFilter>> receivers = new LinkedHashMap<>();

    private LocalBroadcastManager(Context app) {
        this.app = app;
    }

    /** One manager per application (a new application, as in a new test, gets a new one). */
    public static synchronized LocalBroadcastManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.app != app) {
            instance = new LocalBroadcastManager(app);
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        List<IntentFilter> filters = receivers.get(receiver);
        if (filters == null) {
            receivers.put(receiver, filters = new ArrayList<>());
        }
        filters.add(filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Posts the intent to every receiver with a matching filter; true if there was one. */
    public synchronized boolean sendBroadcast(final Intent intent) {
        String type = intent.resolveTypeIfNeeded(app.getContentResolver());
        final List<BroadcastReceiver> targets = new ArrayList<>();
        for (Map.Entry<BroadcastReceiver, List<IntentFilter>> e : receivers.entrySet()) {
            for (IntentFilter f : e.getValue()) {
                if (f.match(intent.getAction(), type, intent.getScheme(), intent.getData(),
                        intent.getCategories(), "LocalBroadcastManager") >= 0) {
                    targets.add(e.getKey());
                    break;
                }
            }
        }
        if (targets.isEmpty()) {
            return false;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver r : targets) {
                    boolean live;
                    synchronized (LocalBroadcastManager.this) {
                        live = receivers.containsKey(r);
                    }
                    if (live) {
                        r.onReceive(app, intent);
                    }
                }
            }
        });
        return true;
    }
}
