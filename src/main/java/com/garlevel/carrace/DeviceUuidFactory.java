/*
 * Resolves one device identifier per process and shares it through a static field. The first
 * constructor call, under a class lock with a double null check, reads an id saved in shared
 * preferences. If none is saved, it uses ANDROID_ID unless that is null, empty or the one excluded
 * value; otherwise it falls back to the telephony device id, and then to a random UUID.
 * writeToFile saves the id under the same key, so later runs read it back.
 */
package com.garlevel.carrace;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceUuidFactory
{
    /**
     * Name of the preferences file and the key under which the id is stored.
     */
    protected static final String PREFS_FILE = "device_id.xml";

    protected static final String PREFS_DEVICE_ID = "device_id";

    /**
     * Static, so every instance returns the id resolved by the first constructor call.
     */
    protected static String uuid = null;

    /**
     * Assigned only by the constructor call that resolves the id; writeToFile relies on it.
     */
    private SharedPreferences prefs = null;

    public DeviceUuidFactory(Context context) {
        try {
            // The outer check skips the lock once an id exists, and the inner check stops a second
            // thread that waited on the lock from resolving the id again.
            if (uuid == null) {

                synchronized (DeviceUuidFactory.class) {

                    if (uuid == null) {

                        prefs = context
                                .getSharedPreferences(PREFS_FILE, 0);

                        // An id is only computed while none has been stored yet; a stored one
                        // is read back
                        if (prefs.getString(PREFS_DEVICE_ID, null) == null) {

                            final String androidId = Settings.Secure
                                    .getString(
                                            context.getContentResolver(),
                                            Settings.Secure.ANDROID_ID);

                            if (!"9774d56d682e549c".equals(androidId)
                                    && androidId != null && !androidId.isEmpty()) {
                                uuid = androidId;
                            } else {

                                // Fallback when ANDROID_ID is unusable; a null device id is
                                // replaced with a random UUID, so this branch always yields a
                                // non-null id.
                                String deviceId = ((TelephonyManager) context
                                        .getSystemService(Context.TELEPHONY_SERVICE))
                                        .getDeviceId();

                                if (deviceId == null) {
                                    deviceId = UUID.randomUUID().toString();
                                }

                                uuid = deviceId;
                            }
                        } else {
                            uuid = prefs.getString(PREFS_DEVICE_ID, null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the id into the preferences with commit(); any exception is caught and printed, not
     * thrown.
     */
    public void writeToFile() {
        try {
            if (uuid != null) {
                prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDeviceUuid()
    {
        return uuid;
    }
}
