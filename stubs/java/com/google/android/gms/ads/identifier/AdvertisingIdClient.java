/*
 * Stand-in for Google Play services' advertising-id client (an ad service, not available here).
 * Only what GoogleIdUtil calls: it hands out one random advertising id per process, as a device
 * without a reset would. It stays out of the SDK jar.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    private static final String DEVICE_AD_ID = UUID.randomUUID().toString();

    /**
     * Never throws; Google's refuses the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        return new Info(DEVICE_AD_ID);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
