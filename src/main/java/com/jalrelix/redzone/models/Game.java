/*
 * Holds one fixture between a home team and an away team, with names, logos, scores, betting odds
 * and a link, and moves it between three forms. fromJson reads a server JSON object,
 * toContentValues writes a row for the Game table, and fromCursor reads that row back. Each
 * field's JSON key, column name and field name must stay paired across those three methods, even
 * where the names differ. getUpdateFilter and getUpdateArgs together give the column and value
 * that pick this game's row by idGame.
 */
package com.jalrelix.redzone.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalrelix.database.DatabaseAccessObject;
import com.jalrelix.networking.NetworkInterface;
import com.jalrelix.networking.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Game extends DatabaseAccessObject implements NetworkInterface
{
    // Variables
    private int idGame;
    private int intWeekNo;
    private int dtFixture;
    private int idHomeTeam;
    private int idAwayTeam;
    private int blnFinished;
    private String strHomeTeamName;
    private String strAwayTeamName;
    private String strHomeTeamLogo;
    private String strAwayTeamLogo;
    /**
     * Scores and odds are kept as strings and copied unchanged between JSON, row and cursor, so no
     * numeric parsing happens in this class.
     */
    private String strHomeScore;
    private String strAwayScore;
    private String strHomeBettingOdds;
    private String strAwayBettingOdds;
    private String strBettingLink;
    private int blnActiveOdd;

    // CONSTANTS
    public static final int NOT_FINISHED = 0;
    public static final int FINISHED = 1;

    // Methods
    @Override
    public ContentValues toContentValues()
    {
        ContentValues cv = new ContentValues();
        // _id carries idGame, the same value getUpdateArgs returns, so the row written here is the
        // one an update through getUpdateFilter finds.
        cv.put("_id", idGame);
        cv.put("dtFixture", dtFixture);
        cv.put("blnFinished", blnFinished);
        // The team-name columns are strHomeTeam and strAwayTeam, not the field names, and
        // fromCursor reads these same short names back.
        cv.put("strHomeTeam", strHomeTeamName);
        cv.put("strAwayTeam", strAwayTeamName);
        cv.put("idHomeTeam", idHomeTeam);
        cv.put("idAwayTeam", idAwayTeam);
        cv.put("strHomeScore", strHomeScore);
        cv.put("strAwayScore", strAwayScore);
        cv.put("strHomeBettingOdds", strHomeBettingOdds);
        cv.put("strAwayBettingOdds", strAwayBettingOdds);
        cv.put("blnActiveOdd", blnActiveOdd);
        // Stored under strBettingLink, although fromJson takes this value from the key
        // strBettingOddsWebLink.
        cv.put("strBettingLink", strBettingLink);
        cv.put("strHomeTeamLogo", strHomeTeamLogo);
        cv.put("strAwayTeamLogo", strAwayTeamLogo);
        cv.put("intWeekNo", intWeekNo);
        return cv;
    }

    @Override
    public DatabaseAccessObject fromCursor(Cursor cursor) {
        // Fills this instance from the cursor's current row, so the caller must position the
        // cursor first. Each name must match a column written by toContentValues, because
        // getColumnIndex gives -1 for a column that is absent.
        idGame = cursor.getInt(cursor.getColumnIndex("_id"));
        dtFixture = cursor.getInt(cursor.getColumnIndex("dtFixture"));
        blnFinished = cursor.getInt(cursor.getColumnIndex("blnFinished"));
        idHomeTeam = cursor.getInt(cursor.getColumnIndex("idHomeTeam"));
        idAwayTeam = cursor.getInt(cursor.getColumnIndex("idAwayTeam"));
        strHomeTeamName = cursor.getString(cursor.getColumnIndex("strHomeTeam"));
        strAwayTeamName = cursor.getString(cursor.getColumnIndex("strAwayTeam"));
        strHomeScore = cursor.getString(cursor.getColumnIndex("strHomeScore"));
        strAwayScore = cursor.getString(cursor.getColumnIndex("strAwayScore"));
        strHomeBettingOdds = cursor.getString(cursor.getColumnIndex("strHomeBettingOdds"));
        strAwayBettingOdds = cursor.getString(cursor.getColumnIndex("strAwayBettingOdds"));
        blnActiveOdd = cursor.getInt(cursor.getColumnIndex("blnActiveOdd"));
        strBettingLink = cursor.getString(cursor.getColumnIndex("strBettingLink"));
        strHomeTeamLogo = cursor.getString(cursor.getColumnIndex("strHomeTeamLogo"));
        strAwayTeamLogo = cursor.getString(cursor.getColumnIndex("strAwayTeamLogo"));
        intWeekNo = cursor.getInt(cursor.getColumnIndex("intWeekNo"));
        // Returns this rather than a new object, so reading several rows into one instance
        // overwrites the earlier values.
        return this;
    }

    @Override
    public String getTableName()
    {
        return "Game";
    }

    @Override
    public String[] getUpdateFilter()
    {
        // Names the key column for an update; getUpdateArgs must supply exactly one value in the
        // same position.
        return new String[]{"_id"};
    }

    @Override
    public String[] getUpdateArgs()
    {
        // Example: idGame 42 gives the array {"42"}, paired with _id from getUpdateFilter.
        return new String[]{String.valueOf(idGame)};
    }

    @Override
    public void fromJson(JSONObject json) throws JSONException
    {
        // Server keys differ from column names, for example dtFixtureDate fills dtFixture, which
        // toContentValues then writes as column dtFixture.
        idGame = NetworkUtils.getIntFromJson(json, "idGame");
        dtFixture = NetworkUtils.getIntFromJson(json, "dtFixtureDate");
        // Kept as the raw integer from the JSON, with no mapping onto the NOT_FINISHED or FINISHED
        // codes.
        blnFinished = NetworkUtils.getIntFromJson(json, "blnFinished");
        // The team ids come from the keys homeTeam_idhomeTeam and awayTeam_idawayTeam.
        idHomeTeam = NetworkUtils.getIntFromJson(json, "homeTeam_idhomeTeam");
        idAwayTeam = NetworkUtils.getIntFromJson(json, "awayTeam_idawayTeam");
        strHomeTeamName = NetworkUtils.getStringFromJson(json, "strHomeTeamName");
        strAwayTeamName = NetworkUtils.getStringFromJson(json, "strAwayTeamName");
        strHomeScore = NetworkUtils.getStringFromJson(json, "strHomeScore");
        strAwayScore = NetworkUtils.getStringFromJson(json, "strAwayScore");
        strHomeBettingOdds = NetworkUtils.getStringFromJson(json, "strHomeBettingOdds");
        strAwayBettingOdds = NetworkUtils.getStringFromJson(json, "strAwayBettingOdds");
        blnActiveOdd = NetworkUtils.getIntFromJson(json, "blnActiveOdd");
        strBettingLink = NetworkUtils.getStringFromJson(json, "strBettingOddsWebLink");
        strHomeTeamLogo = NetworkUtils.getStringFromJson(json, "strHomeTeamLogo");
        strAwayTeamLogo = NetworkUtils.getStringFromJson(json, "strAwayTeamLogo");
        // The week number comes from fixtureWeek_idfixtureWeek and is written to column intWeekNo.
        intWeekNo = NetworkUtils.getIntFromJson(json, "fixtureWeek_idfixtureWeek");
    }

    @Override
    public JSONObject toJson() throws JSONException
    {
        return null;
    }

    // Getters and Setters
    public int getIntWeekNo()
    {
        return intWeekNo;
    }

    public void setIntWeekNo(int intWeekNo)
    {
        this.intWeekNo = intWeekNo;
    }

    public int getIdGame()
    {
        return idGame;
    }

    public void setIdGame(int idGame)
    {
        // Changing idGame changes the _id written by toContentValues and the value returned by
        // getUpdateArgs, so it changes which row an update targets.
        this.idGame = idGame;
    }

    public int getDtFixture()
    {
        return dtFixture;
    }

    public void setDtFixture(int dtFixture)
    {
        this.dtFixture = dtFixture;
    }

    public int getIdHomeTeam()
    {
        return idHomeTeam;
    }

    public void setIdHomeTeam(int idHomeTeam)
    {
        this.idHomeTeam = idHomeTeam;
    }

    public int getIdAwayTeam()
    {
        return idAwayTeam;
    }

    public void setIdAwayTeam(int idAwayTeam)
    {
        this.idAwayTeam = idAwayTeam;
    }

    public int getBlnFinished()
    {
        return blnFinished;
    }

    public void setBlnFinished(int blnFinished)
    {
        this.blnFinished = blnFinished;
    }

    public String getStrHomeTeamName()
    {
        return strHomeTeamName;
    }

    /**
     * A value set here is written under column strHomeTeam, not strHomeTeamName.
     */
    public void setStrHomeTeamName(String strHomeTeamName)
    {
        this.strHomeTeamName = strHomeTeamName;
    }

    public String getStrAwayTeamName()
    {
        return strAwayTeamName;
    }

    public void setStrAwayTeamName(String strAwayTeamName)
    {
        this.strAwayTeamName = strAwayTeamName;
    }

    public String getStrHomeScore()
    {
        return strHomeScore;
    }

    public void setStrHomeScore(String strHomeScore)
    {
        this.strHomeScore = strHomeScore;
    }

    public String getStrAwayScore()
    {
        return strAwayScore;
    }

    public void setStrAwayScore(String strAwayScore)
    {
        this.strAwayScore = strAwayScore;
    }

    public String getStrHomeBettingOdds()
    {
        return strHomeBettingOdds;
    }

    public void setStrHomeBettingOdds(String strHomeBettingOdds)
    {
        this.strHomeBettingOdds = strHomeBettingOdds;
    }

    public String getStrAwayBettingOdds()
    {
        return strAwayBettingOdds;
    }

    public void setStrAwayBettingOdds(String strAwayBettingOdds)
    {
        this.strAwayBettingOdds = strAwayBettingOdds;
    }

    public int getBlnActiveOdd()
    {
        return blnActiveOdd;
    }

    public void setBlnActiveOdd(int blnActiveOdd)
    {
        this.blnActiveOdd = blnActiveOdd;
    }

    public String getStrBettingLink()
    {
        return strBettingLink;
    }

    /**
     * A value set here is stored as strBettingLink, the same column fromCursor reads it from.
     */
    public void setStrBettingLink(String strBettingLink)
    {
        this.strBettingLink = strBettingLink;
    }

    public String getStrHomeTeamLogo()
    {
        return strHomeTeamLogo;
    }

    public void setStrHomeTeamLogo(String strHomeTeamLogo)
    {
        this.strHomeTeamLogo = strHomeTeamLogo;
    }

    public String getStrAwayTeamLogo()
    {
        return strAwayTeamLogo;
    }

    public void setStrAwayTeamLogo(String strAwayTeamLogo)
    {
        this.strAwayTeamLogo = strAwayTeamLogo;
    }
}
