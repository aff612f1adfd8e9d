/*
 * When the app process starts, sets up the shared database manager and request manager once,
 * before any activity's onCreate runs.
 */
package com.jalrelix.redzone.application;

import android.app.Application;

import com.jalrelix.database.DatabaseHelper;
import com.jalrelix.database.DatabaseManager;
import com.jalrelix.networking.RequestManager;

public class RedzoneApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        DatabaseManager.initializeInstance(new DatabaseHelper(this));
        RequestManager.init(this);
    }
}
