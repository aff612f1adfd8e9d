/*
 * Maps a team record between a server JSON object, read by fromJson, and a local "Teams" table
 * row, written by toContentValues and read back by fromCursor. The same six fields travel through
 * both forms, but the key names differ: the team id is "idTeam" in JSON and "_id" in the table,
 * and the logo comes from "strAppTeamLogo". The selection flag is copied into neither form, so it
 * lives only on the object in memory.
 */
package com.jalrelix.redzone.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalrelix.database.DatabaseAccessObject;
import com.jalrelix.networking.NetworkInterface;
import com.jalrelix.networking.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Team  extends DatabaseAccessObject implements NetworkInterface {
    private int idTeam;
    private String strTeamName;
    private String strTeamAbbr;
    private String strTeamNameShort;
    private String strTeamLogo;
    private int idConferenceDivision;
    /**
     * Neither toContentValues nor fromCursor touches this flag, so a newly created team starts as
     * false even when its row is loaded from the table.
     */
    private boolean blnSelected;

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        // The server's idTeam becomes the row's "_id", which is the same column that
        // getUpdateFilter matches on.
        cv.put("_id", idTeam);
        cv.put("strTeamName", strTeamName);
        // The column is spelled "strTeamShortName" while the field is strTeamNameShort; fromCursor
        // and fromJson use the same column and key spelling.
        cv.put("strTeamShortName", strTeamNameShort);
        cv.put("strTeamAbbr", strTeamAbbr);
        cv.put("strTeamLogo", strTeamLogo);
        cv.put("idConferenceDivision", idConferenceDivision);
        return cv;
    }

    @Override
    public DatabaseAccessObject fromCursor(Cursor cursor) {
        // The cursor must include all six columns, because getColumnIndex gives -1 for a column it
        // does not hold.
        idTeam = cursor.getInt(cursor.getColumnIndex("_id"));
        strTeamName = cursor.getString(cursor.getColumnIndex("strTeamName"));
        strTeamNameShort = cursor.getString(cursor.getColumnIndex("strTeamShortName"));
        strTeamAbbr = cursor.getString(cursor.getColumnIndex("strTeamAbbr"));
        strTeamLogo = cursor.getString(cursor.getColumnIndex("strTeamLogo"));
        idConferenceDivision = cursor.getInt(cursor.getColumnIndex("idConferenceDivision"));
        // Fills this instance in place and returns it, rather than building a new object.
        return this;
    }

    @Override
    public String getTableName() {
        return "Teams";
    }

    @Override
    public String[] getUpdateFilter() {
        // Filter columns and the values from getUpdateArgs pair up by position: "_id" goes with
        // this team's id as text, so team 7 gives {"7"}.
        return new String[] {"_id"};
    }

    @Override
    public String[] getUpdateArgs() {
        return new String[] {String.valueOf(idTeam)};
    }

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        idTeam = NetworkUtils.getIntFromJson(json, "idTeam");
        strTeamName = NetworkUtils.getStringFromJson(json, "strTeamName");
        strTeamNameShort = NetworkUtils.getStringFromJson(json, "strTeamShortName");
        strTeamAbbr = NetworkUtils.getStringFromJson(json, "strTeamAbbr");
        // The logo comes from the app-specific JSON key, not from a key named "strTeamLogo".
        strTeamLogo = NetworkUtils.getStringFromJson(json, "strAppTeamLogo");
        idConferenceDivision = NetworkUtils.getIntFromJson(json, "conference_has_division_idConferenceDivision");
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return null;
    }

    public int getIdTeam() {
        return idTeam;
    }

    public void setIdTeam(int idTeam) {
        this.idTeam = idTeam;
    }

    public String getStrTeamName() {
        return strTeamName;
    }

    public void setStrTeamName(String strTeamName) {
        this.strTeamName = strTeamName;
    }

    public String getStrTeamAbbr() {
        return strTeamAbbr;
    }

    public void setStrTeamAbbr(String strTeamAbbr) {
        this.strTeamAbbr = strTeamAbbr;
    }

    public String getStrTeamNameShort() {
        return strTeamNameShort;
    }

    public void setStrTeamNameShort(String strTeamNameShort) {
        this.strTeamNameShort = strTeamNameShort;
    }

    public String getStrTeamLogo() {
        return strTeamLogo;
    }

    public void setStrTeamLogo(String strTeamLogo) {
        this.strTeamLogo = strTeamLogo;
    }

    public int getIdConferenceDivision() {
        return idConferenceDivision;
    }

    public void setIdConferenceDivision(int idConferenceDivision) {
        this.idConferenceDivision = idConferenceDivision;
    }

    public boolean isBlnSelected() {
        return blnSelected;
    }

    public void setBlnSelected(boolean blnSelected) {
        this.blnSelected = blnSelected;
    }
}
