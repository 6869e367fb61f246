/*
 * Checks that DbHandler keeps NfcObject records in insertion order. Each record is stored as Gson
 * JSON in meta_data, together with an id and a non-empty created_at.
 */
package com.ixberio.roombooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.google.gson.Gson;
import com.ixberio.roombooker.library.util.DbHandler;
import com.ixberio.roombooker.library.util.NfcObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DbHandler stores NFC user records as JSON and reads them back. */
@RunWith(RobolectricTestRunner.class)
public class DbHandlerTest {

    @Test
    public void storedRecordsReadBackAsTheSameJson() {
        DbHandler db = new DbHandler(RuntimeEnvironment.getApplication());
        Gson gson = new Gson();
        NfcObject ann = new NfcObject("0a1b", "Ann", "Lee", "ann@example.com");
        NfcObject bo = new NfcObject("ff00", "Bo", "Berg", "");
        assertTrue(db.insertData(ann));
        assertTrue(db.insertData(bo));

        try (Cursor rows = db.getAllData()) {
            assertEquals(2, rows.getCount());
            rows.moveToFirst();
            // On a fresh database the first inserted row has id 1.
            assertEquals(1, rows.getInt(rows.getColumnIndexOrThrow("id")));
            assertFalse(rows.getString(rows.getColumnIndexOrThrow("created_at")).isEmpty());
            // Re-serialising both sides and comparing the JSON avoids relying on equals, which
            // NfcObject does not declare.
            assertEquals(gson.toJson(ann), gson.toJson(gson.fromJson(rows.getString(rows.getColumnIndexOrThrow("meta_data")), NfcObject.class)));
            rows.moveToNext();
            assertEquals(gson.toJson(bo), gson.toJson(gson.fromJson(rows.getString(rows.getColumnIndexOrThrow("meta_data")), NfcObject.class)));
        }
    }
}
