/*
 * Runs a table query on a background thread and maps each cursor row to a fresh instance of the
 * class. It caches the last result, and after a reset it drops any late result. On start it hands
 * back the cached list, registers a local broadcast receiver once, and loads again when there is
 * no data or a change was flagged. A broadcast with the table name as its action marks the content
 * changed. Reset cancels the load, clears the cache and unregisters the receiver.
 */
package com.jalrelix.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;

/**
 * Loads the rows of a DatabaseAccessObject class's table, one object per row. It reloads when a
 * local broadcast whose action is the table name arrives. Build it with DAOLoaderBuilder.
 */
public class DAOLoader extends AsyncTaskLoader<ArrayList<DatabaseAccessObject>> {
    /**
     * Instantiated once in the constructor to learn the table name, and once for each row loaded.
     */
    private final Class<? extends DatabaseAccessObject> clazz;
    private final String strTable;
    private final String strSelection;
    private final String[] arrSelectionArgs;
    private final String strGroupBy;
    private final String strOrderBy;
    private final String strLimit;
    /**
     * The last result; it is null before the first load and after a reset, and that null is what
     * triggers a load on start.
     */
    private ArrayList<DatabaseAccessObject> arrData;
    /**
     * Created on the first start and registered until reset; the null check keeps it from being
     * registered twice.
     */
    private BroadcastReceiver receiver;

    private DAOLoader(DAOLoaderBuilder builder) {
        super(builder.context);
        clazz = builder.clazz;
        // getTableName is an instance method, so a throwaway instance is made; clazz has to be
        // assigned before this line.
        strTable = newDao().getTableName();
        strSelection = builder.strSelection;
        arrSelectionArgs = builder.arrSelectionArgs;
        strGroupBy = builder.strGroupBy;
        strOrderBy = builder.strOrderBy;
        strLimit = builder.strLimit;
    }

    /**
     * Needs a public no-arg constructor; a class that lacks one fails here with
     * IllegalStateException, in the constructor or during loading.
     */
    private DatabaseAccessObject newDao() {
        try {
            return clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public ArrayList<DatabaseAccessObject> loadInBackground() {
        ArrayList<DatabaseAccessObject> arrResult = new ArrayList<>();
        // Passing null for the columns returns them all, and the null after strGroupBy means no
        // HAVING clause; a null strSelection returns every row.
        Cursor cursor = DatabaseManager.getInstance().getDatabase().query(strTable, null, strSelection,
                arrSelectionArgs, strGroupBy, null, strOrderBy, strLimit);
        try {
            while (cursor.moveToNext()) {
                // Each row gets a new object, because fromCursor fills the object it is called on
                // and returns it.
                arrResult.add(newDao().fromCursor(cursor));
            }
        } finally {
            // The cursor is closed even when fromCursor throws partway through the rows.
            cursor.close();
        }
        return arrResult;
    }

    @Override
    public void deliverResult(ArrayList<DatabaseAccessObject> data) {
        // A load that finishes after a reset is discarded, so a reset loader never receives data.
        if (isReset()) {
            return;
        }
        // The result is cached even while the loader is stopped, so the next start can deliver it
        // without querying again.
        arrData = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (arrData != null) {
            deliverResult(arrData);
        }
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // When the loader is started, onContentChanged forces a reload; when it is
                    // stopped, it sets a flag that takeContentChanged reads on the next start.
                    onContentChanged();
                }
            };
            // Only broadcasts whose action is exactly this table's name trigger a reload, so code
            // that writes the table must send one for open lists to refresh.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter(strTable));
        }
        // Loads on the first start, or when a change arrived while the loader was stopped;
        // otherwise the cached data delivered above is enough.
        if (takeContentChanged() || arrData == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Cancels the running load but keeps the receiver, so changes while stopped are still
        // flagged.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // Stops the load first so that a pending result is not cached after the fields are
        // cleared.
        onStopLoading();
        arrData = null;
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Collects the query parts; values go in arrSelectionArgs, matched to the ? marks of strSelection.
     */
    public static class DAOLoaderBuilder {
        private final Context context;
        private final Class<? extends DatabaseAccessObject> clazz;
        private String strSelection;
        private String[] arrSelectionArgs;
        private String strGroupBy;
        private String strOrderBy;
        private String strLimit;

        public DAOLoaderBuilder(Context context, Class<? extends DatabaseAccessObject> clazz) {
            this.context = context;
            this.clazz = clazz;
        }

        public DAOLoaderBuilder strSelection(String strSelection) {
            this.strSelection = strSelection;
            return this;
        }

        public DAOLoaderBuilder arrSelectionArgs(String[] arrSelectionArgs) {
            this.arrSelectionArgs = arrSelectionArgs;
            return this;
        }

        public DAOLoaderBuilder strGroupBy(String strGroupBy) {
            this.strGroupBy = strGroupBy;
            return this;
        }

        public DAOLoaderBuilder strOrderBy(String strOrderBy) {
            this.strOrderBy = strOrderBy;
            return this;
        }

        public DAOLoaderBuilder strLimit(String strLimit) {
            this.strLimit = strLimit;
            return this;
        }

        public DAOLoader createLoader() {
            return new DAOLoader(this);
        }
    }
}
