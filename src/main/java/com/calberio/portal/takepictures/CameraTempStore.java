/*
 * Keeps one captured image as a blob in the SYS_CAMERA_TEMP table through DBAdapter: save writes
 * the row with _id 1, load reads that row back, and clear deletes every row. Each method opens its
 * own adapter and closes it in finally, so the calls need no prior setup and can run in any order.
 * Failures are printed and reported as false or null instead of being thrown.
 */
package com.calberio.portal.takepictures;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class CameraTempStore {
    /**
     * save Camera temp to db
     */
    public static boolean saveCameraTemp(Context context, byte[] data) {
        DBAdapter dbAdapter = null;
        long result = -1;
        try {
            dbAdapter = new DBAdapter(context).open();
            ContentValues values = new ContentValues();
            values.put("_id", 1);
            values.put("data", data);

            // The -1 check after finally turns this into the boolean result, and any other value
            // counts as saved.
            result = dbAdapter.insert("SYS_CAMERA_TEMP", values);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {

            if (dbAdapter != null) {
                dbAdapter.close();
            }
        }
        if ( -1 != result) {
            return true;
        }
        return false;

    }

    /**
     * load Camera temp from db
     */
    public static byte[] loadCameraTemp(Context context) {

        DBAdapter dbAdapter = null;
        Cursor cursor = null;
        byte[] data = null;
        try {
            dbAdapter = new DBAdapter(context).open();
            cursor = dbAdapter.query("SYS_CAMERA_TEMP",
                    new String[] { "data" },
                    "_id=?",
                    new String[] {"1"}, null);
            // whether is empty
            if (cursor.moveToFirst()) {
                // Only the first matching row is read; an empty result returns null, the same as
                // an error does.
                data = cursor.getBlob(0);
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbAdapter != null) {
                dbAdapter.close();
            }
        }
        return data;

    }

    /**
     * clear Camera temp from db
     *
     */
    public static boolean clearCameraTemp(Context context) {

        DBAdapter dbAdapter = null;
        boolean result = false;
        try {
            dbAdapter = new DBAdapter(context).open();

            // The null where clause removes all rows, not only the one with _id 1.
            result = dbAdapter.delete("SYS_CAMERA_TEMP", null, null);


        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (dbAdapter != null) {
                dbAdapter.close();
            }
        }

        return result;

    }
}
