/*
 * Holds one news article, with a title, story text, image reference, created and updated values
 * and a team id. fromJson carries it in from a server JSON object, toContentValues writes it to
 * the News table, and fromCursor reads it back. Server keys, column names and field names must
 * stay paired across those three methods. An update matches a row on both its _id and its idTeam.
 */
package com.jalrelix.redzone.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalrelix.database.DatabaseAccessObject;
import com.jalrelix.networking.NetworkInterface;
import com.jalrelix.networking.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class News extends DatabaseAccessObject implements NetworkInterface
{
    // Variables
    private int idNews;
    private String strTitle;
    private String strStory;
    private String strImage;
    private int dtCreated;
    private int dtUpdated;
    private int idTeam;

    // Methods
    @Override
    public ContentValues toContentValues()
    {
        ContentValues cv = new ContentValues();
        // _id carries idNews, which fromJson reads from the lowercase key idnews.
        cv.put("_id", idNews);
        cv.put("dtCreated", dtCreated);
        cv.put("dtUpdated", dtUpdated);
        cv.put("strTitle", strTitle);
        cv.put("strStory", strStory);
        cv.put("strImage", strImage);
        cv.put("idTeam", idTeam);
        return cv;
    }

    @Override
    public DatabaseAccessObject fromCursor(Cursor cursor) {
        // Reads the cursor's current row into this instance and returns it, so the caller
        // positions the cursor first.
        idNews = cursor.getInt(cursor.getColumnIndex("_id"));
        strTitle = cursor.getString(cursor.getColumnIndex("strTitle"));
        strStory = cursor.getString(cursor.getColumnIndex("strStory"));
        strImage = cursor.getString(cursor.getColumnIndex("strImage"));
        dtCreated = cursor.getInt(cursor.getColumnIndex("dtCreated"));
        dtUpdated = cursor.getInt(cursor.getColumnIndex("dtUpdated"));
        idTeam = cursor.getInt(cursor.getColumnIndex("idTeam"));
        return this;
    }

    @Override
    public String getTableName()
    {
        return "News";
    }

    @Override
    public String[] getUpdateFilter()
    {
        // Two key columns; getUpdateArgs must return their values in this same order.
        return new String[]{"_id", "idTeam"};
    }

    @Override
    public String[] getUpdateArgs()
    {
        // Example: idNews 7 and idTeam 3 give {"7", "3"}, paired with _id and idTeam in turn.
        return new String[]{String.valueOf(idNews), String.valueOf(idTeam)};
    }

    @Override
    public void fromJson(JSONObject json) throws JSONException
    {
        idNews = NetworkUtils.getIntFromJson(json, "idnews");
        strTitle = NetworkUtils.getStringFromJson(json, "strNewsTitle");
        strStory = NetworkUtils.getStringFromJson(json, "strNewsStory");
        // The image reference arrives as strArticleImage and is stored under column strImage.
        strImage = NetworkUtils.getStringFromJson(json, "strArticleImage");
        dtCreated = NetworkUtils.getIntFromJson(json, "dtCreated");
        dtUpdated = NetworkUtils.getIntFromJson(json, "dtUpdated");
        idTeam = NetworkUtils.getIntFromJson(json, "idTeam");
    }

    @Override
    public JSONObject toJson() throws JSONException
    {
        return null;
    }

    // Getters and Setters
    public int getIdNews()
    {
        return idNews;
    }

    public void setIdNews(int idNews)
    {
        this.idNews = idNews;
    }

    public String getStrTitle()
    {
        return strTitle;
    }

    public void setStrTitle(String strTitle)
    {
        this.strTitle = strTitle;
    }

    public String getStrStory()
    {
        return strStory;
    }

    public void setStrStory(String strStory)
    {
        this.strStory = strStory;
    }

    public String getStrImage()
    {
        return strImage;
    }

    public void setStrImage(String strImage)
    {
        this.strImage = strImage;
    }

    public int getDtCreated()
    {
        return dtCreated;
    }

    public void setDtCreated(int dtCreated)
    {
        this.dtCreated = dtCreated;
    }

    public int getDtUpdated()
    {
        return dtUpdated;
    }

    public void setDtUpdated(int dtUpdated)
    {
        this.dtUpdated = dtUpdated;
    }

    public int getIdTeam()
    {
        return idTeam;
    }

    /**
     * Changing idTeam changes the second update argument, and with it which row an update can
     * match.
     */
    public void setIdTeam(int idTeam)
    {
        this.idTeam = idTeam;
    }
}
