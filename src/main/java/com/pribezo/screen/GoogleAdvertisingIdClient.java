/*
 * Binds to the Play services advertising-ID service, hands the binder from the connection callback
 * to the caller through a one-shot latch, then sends one raw Binder transaction asking for the ID.
 * getAdvertisingIdInfo drives the steps and always unbinds, whether the ID arrives, the wait times
 * out or the transaction fails. getId builds the request parcel in the layout the service reads:
 * the interface token first, then nothing else.
 */
package com.pribezo.screen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising ID from Google Play services' advertising-ID service by binding to it.
 * Blocks while it waits for the service, so it is called off the main thread.
 */
public class GoogleAdvertisingIdClient {

    /**
     * Action, package and descriptor must match the service exactly; setting the package makes the
     * intent explicit, which bindService requires on Android 5 and later.
     */
    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_PACKAGE = "com.google.android.gms";
    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    /**
     * The service answers code 1 with the ID string; any other code would reach a different method
     * or none.
     */
    private static final int TRANSACTION_GET_ID = 1;
    /**
     * Upper bound on the wait for onServiceConnected; after it the caller gets a null binder and
     * an IOException.
     */
    private static final long CONNECT_TIMEOUT_SECONDS = 10;

    public static final class AdInfo {
        private final String advertisingId;

        AdInfo(String advertisingId) {
            this.advertisingId = advertisingId;
        }

        public String getId() {
            return advertisingId;
        }
    }

    /**
     * @throws IOException when the service can't be bound or gives no binder
     */
    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // A fresh Connection per call, because its latch only opens once.
        Connection connection = new Connection();
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        // bindService gives false when no installed service matches the intent, so the call fails
        // before the try that would unbind.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services advertising-ID service not found");
        }
        try {
            // Null either after ten seconds without a connection or when the service connected
            // with a null binder.
            IBinder binder = connection.awaitBinder();
            if (binder == null) {
                throw new IOException("Google Play services advertising-ID service gave no binder");
            }
            return new AdInfo(getId(binder));
        } finally {
            // Runs on every path out of the try, so a timeout or a RemoteException still releases
            // the binding.
            context.unbindService(connection);
        }
    }

    /**
     * Sends a synchronous call (flags 0) and blocks until the service has written its reply.
     */
    private static String getId(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SERVICE_DESCRIPTOR);
            binder.transact(TRANSACTION_GET_ID, data, reply, 0);
            // The service writes an exception header before the result, so this must come first; a
            // failure on the service side is thrown here instead of being read as the ID.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Connection callbacks arrive on the main thread while awaitBinder blocks another one; called
     * on the main thread, the wait would run its full ten seconds because the callback could not
     * be delivered.
     */
    private static final class Connection implements ServiceConnection {
        /**
         * Count of 1: the first onServiceConnected releases the waiter; later reconnects only
         * replace the binder.
         */
        private final CountDownLatch connected = new CountDownLatch(1);
        /**
         * Volatile because the main thread writes it and the waiting thread reads it.
         */
        private volatile IBinder binder;

        IBinder awaitBinder() throws InterruptedException {
            // The timeout result is not checked: after a timeout binder is still null and that
            // null is what the caller sees.
            connected.await(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            return binder;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = service;
            connected.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
