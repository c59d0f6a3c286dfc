/*
 * Reads the advertising id by binding to the Google Play services identifier service and calling
 * it directly over the binder, blocking the calling thread. getInfo binds, waits up to five
 * seconds for the connection, sends one transaction and reads the id from the reply, then always
 * unbinds. Every failure, including a missing service, a timeout or a remote exception, gives
 * null; Info only wraps the string.
 */
package com.pelderix.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The advertising id, read from the Google Play services identifier service. There is none on
 * the main thread (the service connects there) or without the service.
 */
public class AdvertisingIds {

    public static Info getInfo(Context context) {
        // Waiting here would block the very thread that must deliver the connection, so the wait
        // could only time out.
        if (context == null || Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        // The array and the latch hand the binder from the callback to this thread; the latch
        // releases the wait as soon as the binder is stored.
        final IBinder[] bound = new IBinder[1];
        final CountDownLatch connected = new CountDownLatch(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = service;
                connected.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return null;
            }
            // The result of await is ignored. On timeout bound[0] is still null, and the check
            // below returns null.
            connected.await(5, TimeUnit.SECONDS);
            IBinder binder = bound[0];
            if (binder == null) {
                return null;
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                // readException rethrows an error sent back by the service, which the outer catch
                // turns into null.
                reply.readException();
                return new Info(reply.readString());
            } finally {
                // The parcels are recycled even when transact or a read throws.
                data.recycle();
                reply.recycle();
            }
        } catch (Exception e) {
            DebugLogger.error("advertising id error", e);
            return null;
        } finally {
            try {
                // Runs on every path after binding was tried, both the early null returns and the
                // successful one.
                context.unbindService(connection);
            } catch (Exception ignored) {
                // not bound
            }
        }
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
