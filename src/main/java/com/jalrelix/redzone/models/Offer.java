/*
 * Carries a single offer, made up of a name, an image reference and a link, that fromJson reads
 * from a server JSON object. Unlike the other models, it has no table mapping, so it exists only
 * in memory.
 */
package com.jalrelix.redzone.models;

import com.jalrelix.networking.NetworkInterface;
import com.jalrelix.networking.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Offer implements NetworkInterface
{
    // Variables
    private String strName;
    private String strImage;
    private String strLink;

    // Methods
    @Override
    public void fromJson(JSONObject json) throws JSONException
    {
        // The JSON keys are exactly the field names, and each value is copied as a string.
        strName = NetworkUtils.getStringFromJson(json, "strName");
        strImage = NetworkUtils.getStringFromJson(json, "strImage");
        strLink = NetworkUtils.getStringFromJson(json, "strLink");
    }

    @Override
    public JSONObject toJson() throws JSONException
    {
        return null;
    }

    // Getters and Setters
    public String getStrName()
    {
        return strName;
    }

    public void setStrName(String strName)
    {
        this.strName = strName;
    }

    public String getStrImage()
    {
        return strImage;
    }

    public void setStrImage(String strImage)
    {
        this.strImage = strImage;
    }

    public String getStrLink()
    {
        return strLink;
    }

    public void setStrLink(String strLink)
    {
        this.strLink = strLink;
    }

}
