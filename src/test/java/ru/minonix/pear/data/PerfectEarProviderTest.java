/*
 * Checks the exercise content provider, registered under its authority, through a ContentResolver.
 * The first test queries the seeded exercise 6 and inserts a custom task. It updates and queries
 * that task through its item URI, runs a batch of an update and a delete, and deletes one seeded
 * row by selection. The second test shows that an item URI limits an update to its own row even
 * when the caller's selection uses OR to reach other rows.
 */
package ru.minonix.pear.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PerfectEarProviderTest {
    private static final String AUTHORITY = "ru.minonix.pear.data.perfectearprovider";
    /**
     * The collection URI for all exercise tasks; an item URI appends a row id to it.
     */
    private static final Uri EXERCISES = Uri.parse("content://" + AUTHORITY + "/exercises");
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Registers the provider under this authority so the application's resolver routes these
        // URIs to it.
        Robolectric.setupContentProvider(PerfectEarProvider.class, AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Runs a query, counts the rows and closes the cursor. A null selection counts every row the
     * URI covers.
     */
    private int count(Uri uri, String selection) {
        Cursor c = resolver.query(uri, null, selection, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void queryInsertUpdateDeleteAndBatch() throws Exception {
        // Exercise 6 is seeded with three tasks, and the last row returned has ordinal 2.
        Cursor sequences = resolver.query(EXERCISES, new String[] {"ordinal"}, "exercise_id = 6", null, null);
        assertEquals(3, sequences.getCount());
        sequences.moveToLast();
        assertEquals(2, sequences.getInt(0));
        sequences.close();

        ContentValues task = new ContentValues();
        task.put("name_index", 0);
        task.put("exercise_id", 2);
        task.put("task", "0&5&0&10");
        task.put("is_custom", 1);
        // The returned URI names the new row, so the update, count and delete below touch only it.
        Uri item = resolver.insert(EXERCISES, task);
        ContentValues result = new ContentValues();
        result.put("result", 9);
        assertEquals(1, resolver.update(item, result, null, null));
        assertEquals(1, count(item, "result = 9"));

        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
        // The batch results come back in order: the first counts the three rows of exercise 6, the
        // second the one deleted item.
        batch.add(ContentProviderOperation.newUpdate(EXERCISES).withValue("result", 50)
                .withSelection("exercise_id = 6", null).build());
        batch.add(ContentProviderOperation.newDelete(item).build());
        ContentProviderResult[] done = resolver.applyBatch(AUTHORITY, batch);
        assertEquals(3, done[0].count.intValue());
        assertEquals(1, done[1].count.intValue());
        assertEquals(0, count(item, null));
        assertEquals(3, count(EXERCISES, "result = 50"));
        // This removes exactly one seeded row, the one with ordinal 0 of exercise 6.
        assertEquals(1, resolver.delete(EXERCISES, "exercise_id = 6 AND ordinal = 0", null));
    }

    @Test
    public void anItemUriKeepsTheCallersOrInsideItsRow() {
        Cursor first = resolver.query(EXERCISES, new String[] {"_id"}, "exercise_id = 0", null, null);
        first.moveToFirst();
        Uri item = Uri.withAppendedPath(EXERCISES, first.getString(0));
        first.close();
        ContentValues result = new ContentValues();
        result.put("result", 1);
        // The selection alone would match every row of exercises 0 and 1. The expected count of 1
        // means it is combined with the item's id, so the OR cannot reach past that row.
        assertEquals(1, resolver.update(item, result, "exercise_id = 0 OR exercise_id = 1", null));
        assertEquals(1, count(EXERCISES, "result = 1"));
    }
}
