/*
 * Holds one team's standings line: division, short name, logo, rank, win-loss-tie record, winning
 * percentage, division and conference records, and a playoff rank and symbol. fromJson moves it in
 * from server JSON, toContentValues writes it to the Standings table, and fromCursor reads it
 * back. The row key _id is the team id, so the table holds one row per team, and an update
 * replaces that team's line. Field names, JSON keys and column names mostly match. The exceptions
 * are the short name and the logo, which use strTeamShortName and strAppTeamLogo.
 */
package com.jalrelix.redzone.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalrelix.database.DatabaseAccessObject;
import com.jalrelix.networking.NetworkInterface;
import com.jalrelix.networking.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Standing extends DatabaseAccessObject implements NetworkInterface
{
    // Variables
    private int idTeam;
    private String strDivision;
    private String strShortName;
    private String strTeamLogo;
    /**
     * Rank, wins, losses, ties and winning percentage are kept as strings and copied unchanged.
     * The division and conference records below are ints.
     */
    private String strRank;
    private String strWins;
    private String strLosses;
    private String strTies;
    private String strWinningPercentage;
    private int idConferenceDivision;
    private int intDivStatsWin;
    private int intDivStatsLost;
    private int intConfStatsWin;
    private int intConfStatsLost;
    private int intPlayoffRank;
    private String strPlayoffSymbol;

    // CONSTANTS
    public static final int DIVISION_AFC_NORTH = 1;
    public static final int DIVISION_AFC_EAST = 2;
    public static final int DIVISION_AFC_SOUTH = 3;
    public static final int DIVISION_AFC_WEST = 4;
    public static final int DIVISION_NFC_NORTH = 5;
    public static final int DIVISION_NFC_EAST = 6;
    public static final int DIVISION_NFC_SOUTH = 7;
    public static final int DIVISION_NFC_WEST = 8;

    // Methods
    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        // _id holds idTeam, the same value getUpdateArgs uses to pick this row.
        cv.put("_id",idTeam);
        cv.put("strDivision",strDivision);
        // The field strShortName and the field strTeamLogo are written under strTeamShortName and
        // strAppTeamLogo, the names fromCursor and fromJson also use.
        cv.put("strTeamShortName",strShortName);
        cv.put("strAppTeamLogo",strTeamLogo);
        cv.put("strRank",strRank);
        cv.put("strWins",strWins);
        cv.put("strLosses",strLosses);
        cv.put("strTies",strTies);
        cv.put("strWinningPercentage",strWinningPercentage);
        cv.put("idConferenceDivision",idConferenceDivision);
        cv.put("intDivStatsWin",intDivStatsWin);
        cv.put("intDivStatsLost",intDivStatsLost);
        cv.put("intConfStatsWin", intConfStatsWin);
        cv.put("intConfStatsLost", intConfStatsLost);
        cv.put("intPlayoffRank", intPlayoffRank);
        cv.put("strPlayoffSymbol", strPlayoffSymbol);
        return cv;
    }

    @Override
    public DatabaseAccessObject fromCursor(Cursor cursor) {
        // Reads the cursor's current row into this instance. Every name must match a column from
        // toContentValues, since getColumnIndex returns -1 for one that is absent.
        idTeam = cursor.getInt(cursor.getColumnIndex("_id"));
        strDivision = cursor.getString(cursor.getColumnIndex("strDivision"));
        strShortName = cursor.getString(cursor.getColumnIndex("strTeamShortName"));
        strTeamLogo = cursor.getString(cursor.getColumnIndex("strAppTeamLogo"));
        strRank = cursor.getString(cursor.getColumnIndex("strRank"));
        strWins = cursor.getString(cursor.getColumnIndex("strWins"));
        strLosses = cursor.getString(cursor.getColumnIndex("strLosses"));
        strTies = cursor.getString(cursor.getColumnIndex("strTies"));
        strWinningPercentage = cursor.getString(cursor.getColumnIndex("strWinningPercentage"));
        idConferenceDivision = cursor.getInt(cursor.getColumnIndex("idConferenceDivision"));
        intDivStatsWin = cursor.getInt(cursor.getColumnIndex("intDivStatsWin"));
        intDivStatsLost = cursor.getInt(cursor.getColumnIndex("intDivStatsLost"));
        intConfStatsWin = cursor.getInt(cursor.getColumnIndex("intConfStatsWin"));
        intConfStatsLost = cursor.getInt(cursor.getColumnIndex("intConfStatsLost"));
        intPlayoffRank = cursor.getInt(cursor.getColumnIndex("intPlayoffRank"));
        strPlayoffSymbol = cursor.getString(cursor.getColumnIndex("strPlayoffSymbol"));
        // Returns this instance, so reusing it for several rows overwrites earlier values.
        return this;
    }

    @Override
    public String getTableName()
    {
        return "Standings";
    }

    @Override
    public String[] getUpdateFilter()
    {
        // One key column; getUpdateArgs supplies its single value in the same position.
        return new String[]{"_id"};
    }

    @Override
    public String[] getUpdateArgs()
    {
        // Example: idTeam 12 gives {"12"}, matched against _id.
        return new String[]{String.valueOf(idTeam)};
    }

    @Override
    public void fromJson(JSONObject json) throws JSONException
    {
        idTeam = NetworkUtils.getIntFromJson(json, "idTeam");
        strDivision = NetworkUtils.getStringFromJson(json, "strDivision");
        strShortName = NetworkUtils.getStringFromJson(json, "strTeamShortName");
        strTeamLogo = NetworkUtils.getStringFromJson(json, "strAppTeamLogo");
        strRank = NetworkUtils.getStringFromJson(json, "strRank");
        strWins = NetworkUtils.getStringFromJson(json, "strWins");
        strTies = NetworkUtils.getStringFromJson(json, "strTies");
        strLosses = NetworkUtils.getStringFromJson(json, "strLosses");
        strWinningPercentage = NetworkUtils.getStringFromJson(json, "strWinningPercentage");
        // Kept as the raw integer from the JSON and written to the column of the same name.
        idConferenceDivision = NetworkUtils.getIntFromJson(json, "idConferenceDivision");
        intDivStatsWin = NetworkUtils.getIntFromJson(json, "intDivStatsWin");
        intDivStatsLost = NetworkUtils.getIntFromJson(json, "intDivStatsLost");
        intConfStatsWin = NetworkUtils.getIntFromJson(json, "intConfStatsWin");
        intConfStatsLost = NetworkUtils.getIntFromJson(json, "intConfStatsLost");
        // The symbol is read unconditionally, while the playoff rank below is read only when one
        // of its two keys is present.
        strPlayoffSymbol = NetworkUtils.getStringFromJson(json, "strPlayoffSymbol");
        // If neither playoff-rank key is present, intPlayoffRank keeps its previous value, which
        // is 0 on a fresh object or an earlier rank on a reused one.
        if ( json.has( "intPlayoffRankAfc" ) )
            intPlayoffRank = NetworkUtils.getIntFromJson(json, "intPlayoffRankAfc");
        // This check runs second, so if both keys are present the NFC value overwrites the AFC
        // value.
        if ( json.has( "intPlayoffRankNfc" ) )
            intPlayoffRank = NetworkUtils.getIntFromJson(json, "intPlayoffRankNfc");
    }

    @Override
    public JSONObject toJson() throws JSONException
    {
        return null;
    }

    // Getters and Setters
    public int getIntPlayoffRank()
    {
        return intPlayoffRank;
    }

    /**
     * A value set here is written to column intPlayoffRank, however fromJson chose it.
     */
    public void setIntPlayoffRank(int intPlayoffRank)
    {
        this.intPlayoffRank = intPlayoffRank;
    }

    public String getStrPlayoffSymbol()
    {
        return strPlayoffSymbol;
    }

    public void setStrPlayoffSymbol(String strPlayoffSymbol)
    {
        this.strPlayoffSymbol = strPlayoffSymbol;
    }

    public int getIdTeam()
    {
        return idTeam;
    }

    /**
     * Changing idTeam changes both the _id written out and the update argument, so it moves this
     * line to another team's row.
     */
    public void setIdTeam(int idTeam)
    {
        this.idTeam = idTeam;
    }

    public int getIntConfStatsWin()
    {
        return intConfStatsWin;
    }

    public void setIntConfStatsWin(int intConfStatsWin)
    {
        this.intConfStatsWin = intConfStatsWin;
    }

    public int getIntConfStatsLost()
    {
        return intConfStatsLost;
    }

    public void setIntConfStatsLost(int intConfStatsLost)
    {
        this.intConfStatsLost = intConfStatsLost;
    }

    public String getStrDivision() {
        return strDivision;
    }

    public void setStrDivision(String strDivision)
    {
        this.strDivision = strDivision;
    }

    public String getStrShortName()
    {
        return strShortName;
    }

    /**
     * Written under column strTeamShortName, not strShortName.
     */
    public void setStrShortName(String strShortName)
    {
        this.strShortName = strShortName;
    }

    public String getStrTeamLogo()
    {
        return strTeamLogo;
    }

    /**
     * Written under column strAppTeamLogo, not strTeamLogo.
     */
    public void setStrTeamLogo(String strTeamLogo)
    {
        this.strTeamLogo = strTeamLogo;
    }

    public String getStrRank()
    {
        return strRank;
    }

    public void setStrRank(String strRank)
    {
        this.strRank = strRank;
    }

    public String getStrWins()
    {
        return strWins;
    }

    public void setStrWins(String strWins)
    {
        this.strWins = strWins;
    }

    public String getStrLosses()
    {
        return strLosses;
    }

    public void setStrLosses(String strLosses)
    {
        this.strLosses = strLosses;
    }

    public String getStrTies()
    {
        return strTies;
    }

    public void setStrTies(String strTies)
    {
        this.strTies = strTies;
    }

    public String getStrWinningPercentage()
    {
        return strWinningPercentage;
    }

    public void setStrWinningPercentage(String strWinningPercentage)
    {
        this.strWinningPercentage = strWinningPercentage;
    }

    public int getIntDivStatsWin()
    {
        return intDivStatsWin;
    }

    public void setIntDivStatsWin(int intDivStatsWin)
    {
        this.intDivStatsWin = intDivStatsWin;
    }

    public int getIntDivStatsLost()
    {
        return intDivStatsLost;
    }

    public void setIntDivStatsLost(int intDivStatsLost)
    {
        this.intDivStatsLost = intDivStatsLost;
    }

    public int getIdConferenceDivision()
    {
        return idConferenceDivision;
    }

    /**
     * Stored as given in column idConferenceDivision, and nothing here checks it against the
     * DIVISION_ codes.
     */
    public void setIdConferenceDivision(int idConferenceDivision)
    {
        this.idConferenceDivision = idConferenceDivision;
    }
}
