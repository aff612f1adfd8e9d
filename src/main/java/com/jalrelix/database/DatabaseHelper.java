/*
 * Creates the four cache tables on the first open, building each one from a table name and its
 * column list. When the stored version differs from the current one, it drops all the tables and
 * creates them again empty.
 */
package com.jalrelix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema of the app's tables, with the column names the models write and read.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "redzone.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which deletes all cached rows.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Paired by index with ARR_COLUMNS: index 0 is Teams, and so on. Adding a table needs an entry
     * in both arrays, in the same position.
     */
    private static final String[] ARR_TABLES = {"Teams", "Game", "News", "Standings"};
    /**
     * Booleans and dates are stored as INTEGER columns. News has the composite key (_id, idTeam),
     * so the same story id can have one row per team, while the other tables are keyed by _id
     * alone.
     */
    private static final String[] ARR_COLUMNS = {
            "_id INTEGER PRIMARY KEY, strTeamName TEXT, strTeamShortName TEXT, strTeamAbbr TEXT, strTeamLogo TEXT,"
                    + " idConferenceDivision INTEGER",
            "_id INTEGER PRIMARY KEY, dtFixture INTEGER, blnFinished INTEGER, strHomeTeam TEXT, strAwayTeam TEXT,"
                    + " idHomeTeam INTEGER, idAwayTeam INTEGER, strHomeScore TEXT, strAwayScore TEXT,"
                    + " strHomeBettingOdds TEXT, strAwayBettingOdds TEXT, blnActiveOdd INTEGER, strBettingLink TEXT,"
                    + " strHomeTeamLogo TEXT, strAwayTeamLogo TEXT, intWeekNo INTEGER",
            "_id INTEGER, dtCreated INTEGER, dtUpdated INTEGER, strTitle TEXT, strStory TEXT, strImage TEXT,"
                    + " idTeam INTEGER, PRIMARY KEY (_id, idTeam)",
            "_id INTEGER PRIMARY KEY, strDivision TEXT, strTeamShortName TEXT, strAppTeamLogo TEXT, strRank TEXT,"
                    + " strWins TEXT, strLosses TEXT, strTies TEXT, strWinningPercentage TEXT,"
                    + " idConferenceDivision INTEGER, intDivStatsWin INTEGER, intDivStatsLost INTEGER,"
                    + " intConfStatsWin INTEGER, intConfStatsLost INTEGER, intPlayoffRank INTEGER, strPlayoffSymbol TEXT"
    };

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (int i = 0; i < ARR_TABLES.length; i++) {
            // For example, i = 0 runs "CREATE TABLE Teams (_id INTEGER PRIMARY KEY, strTeamName
            // TEXT, ...)".
            db.execSQL("CREATE TABLE " + ARR_TABLES[i] + " (" + ARR_COLUMNS[i] + ")");
        }
    }

    /**
     * The tables only cache server data, so an upgrade drops and recreates them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int intOldVersion, int intNewVersion) {
        for (String strTable : ARR_TABLES) {
            // IF EXISTS lets the upgrade go on even when a table is missing.
            db.execSQL("DROP TABLE IF EXISTS " + strTable);
        }
        // The tables come back empty; the data has to be fetched again.
        onCreate(db);
    }
}
