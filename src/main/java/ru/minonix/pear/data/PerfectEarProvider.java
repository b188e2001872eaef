/*
 * Exposes the exercise_task table through a content provider that accepts two URI shapes: the
 * whole exercise list, or one row by its numeric id. onCreate builds the URI matcher, publishes
 * the two static URIs and creates the database helper, and every other method opens the database
 * through that helper, so all of them need onCreate to have run. For an item URI, query, update
 * and delete put an "_id = id" clause in front of any selection the caller passes. Each write
 * notifies observers of the URI it touched, which refreshes cursors that query registered for
 * change notifications. applyBatch runs a whole list of operations inside one database
 * transaction.
 */
package ru.minonix.pear.data;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

import ru.minonix.pear.exercise.ExerciseDatabaseHelper;

/**
 * Database content provider.
 */
public class PerfectEarProvider extends ContentProvider {
    /**
     * Created in onCreate; each CRUD method opens its database through this helper.
     */
    private SQLiteOpenHelper dbHelper;
    private UriMatcher uriMatcher;

    /**
     * Set only in onCreate, so both stay null until the provider has been created.
     */
    public static Uri exercisesUri;
    public static Uri exerciseItemUri;

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // Each operation is applied through this provider's own insert, update and delete, which
        // open the same helper's database and so join this transaction. Passing the results array
        // lets a later operation refer back to the result of an earlier one.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                results[i] = operations.get(i).apply(this, results, i);
            }
            // Reached only if every operation returned normally; if any operation throws,
            // endTransaction in the finally block rolls back the whole batch.
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)){
            case exercise_list: {
                count = db.delete("exercise_task", selection, selectionArgs);
                break;
            }
            case exercise_item: {
                // For ".../exercises/4" the path segments are ["exercises", "4"], so index 1 holds
                // the id.
                String id = uri.getPathSegments().get(1);

                // With id 4 and selection "ordinal > 2" this gives "_id = 4 AND (ordinal > 2)".
                // The parentheses keep an OR inside the caller's selection from widening the id
                // filter. The id is written into the text, so selectionArgs bind only to the
                // caller's own placeholders.
                String where = (!TextUtils.isEmpty(selection))
                        ? ("_id = " + id) + " AND (" + selection + ')'
                        : ("_id = " + id);

                count = db.delete("exercise_task", where, selectionArgs);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers of the given URI are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Any URI the matcher does not know falls out of the switch and gets null.
        switch (uriMatcher.match(uri)) {
            case exercise_list:
                return "vnd.android.cursor.dir/vnd.minonix.task";
            case exercise_item:
                return "vnd.android.cursor.item/vnd.minonix.task";
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Can't insert into an item by id
        if (uriMatcher.match(uri) != exercise_list){
            // Only the list URI accepts inserts; an item URI, or one that does not match, ends
            // here.
            throw new Error("Failed to insert row into " + uri);
        }

        // Write the data using a ContentValues variable and your database
        long rowID = db.insert("exercise_task", "", initialValues);
        // SQLiteDatabase.insert returns -1 on failure, so any row id that is not positive is
        // treated as a failed insert and reaches the Error below.
        if (rowID > 0){
            // If the insert succeded append the rowID to the base URI
            // Return the newly created row's URI
            Uri insertUri = ContentUris.withAppendedId(uri, rowID);
            // Inserting row 7 through ".../exercises" gives ".../exercises/7", which the matcher
            // reads as an exercise_item URI.
            getContext().getContentResolver().notifyChange(insertUri, null);
            return insertUri;
        }
        throw new Error("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        // Ccontruct the URI matcher
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // Add a URI to the matcher which will match against the form
        // 'content://ru.minonix.pear.data.perfectearprovider/exercises'
        // and return all exercises (exercise_list)
        uriMatcher.addURI("ru.minonix.pear.data.perfectearprovider", "exercises", exercise_list);

        // Add another URI to match against the form:
        // 'content://ru.minonix.pear.data.perfectearprovider/exercises/4'
        // and return row '4' (exercise_item)
        uriMatcher.addURI("ru.minonix.pear.data.perfectearprovider", "exercises/#", exercise_item);

        // exerciseItemUri keeps the literal "#" from the matcher pattern; it is not a usable item
        // URI until a real id takes that place.
        exercisesUri = Uri.parse("content://ru.minonix.pear.data.perfectearprovider/exercises");
        exerciseItemUri = Uri.parse("content://ru.minonix.pear.data.perfectearprovider/exercises/#");

        // Create or open the database
        dbHelper = new ExerciseDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        // Return a list of exercises, or a single exercise than match the item id.
        switch (uriMatcher.match(uri)){
            // A URI that matches neither case adds no filter, so it queries the whole table.
            case exercise_list: break;
            case exercise_item:
                // parseId reads the last path segment as a long, the same id that delete takes
                // from segment 1.
                queryBuilder.appendWhere("_id = " + ContentUris.parseId(uri));
                break;
        }

        // Specify the table on which to perform the querry
        queryBuilder.setTables("exercise_task");

        // Run the query
        String orderBy;

        // When the caller gives no sort order, rows come back ordered by the ordinal column.
        if (TextUtils.isEmpty(sortOrder)){
            orderBy = "ordinal";
        } else orderBy = sortOrder;

        Cursor cursor = queryBuilder.query(database, projection, selection, selectionArgs, null, null, orderBy);
        // Registers the cursor on the queried URI, so the notifyChange calls in the write methods
        // tell its owner to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)){
            case exercise_list: {
                count = db.update("exercise_task", values, selection, selectionArgs);
                break;
            }
            case exercise_item: {
                // Builds the same "_id = id AND (selection)" filter as delete, but takes the id
                // through parseId.
                count = db.update("exercise_task", values, "_id = " + ContentUris.parseId(uri)
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    // Static final integers indicating URIs
    private static final int exercise_list = 1;
    /**
     * Match codes for the two URI shapes. UriMatcher.match returns NO_MATCH (-1) for any other
     * URI, and the write methods reject that as unknown.
     */
    private static final int exercise_item = 2;
}
