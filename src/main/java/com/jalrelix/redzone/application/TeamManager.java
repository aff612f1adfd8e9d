/*
 * Stores the user's chosen team in the default shared preferences and reads it back one field at a
 * time. saveTeam writes the chosen flag, team id, conference id and logo name in a single commit,
 * so they change together. Before any save, the getters return false, 0, 0 and an empty string.
 */
package com.jalrelix.redzone.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalrelix.redzone.models.Team;

public class TeamManager {

    private static TeamManager teamManager;

    private TeamManager() {}

    /**
     * A lazy singleton with no locking. It keeps no fields, so all of its state lives in
     * preferences.
     */
    public static TeamManager getInstance() {
        if (teamManager == null) {
            teamManager = new TeamManager();
        }

        return teamManager;
    }

    /**
     * Values are stored under these exact strings, so renaming a key makes any value saved under
     * the old name unreadable.
     */
    public static final String PREFKEY_CHOSEN_TEAM      = "blnChosenTeam";
    public static final String PREFKEY_ID_TEAM          = "idTeam";
    public static final String PREFKEY_ID_CONFERENCE    = "idConferenceDivision";
    public static final String PREFKEY_IMAGE            = "strImage";

    public boolean hasChosenTeam(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREFKEY_CHOSEN_TEAM, false);
    }

    public int getIdTeam(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(PREFKEY_ID_TEAM, 0);
    }

    public int getIdConference(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(PREFKEY_ID_CONFERENCE, 0);
    }

    public String getStrImage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREFKEY_IMAGE, "");
    }

    /**
     * getIdTeam alone cannot tell team id 0 from no saved team, so hasChosenTeam is the check for
     * whether a save has happened.
     */
    public void saveTeam(Context context, Team team) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(PREFKEY_CHOSEN_TEAM, true);
        editor.putInt(PREFKEY_ID_TEAM, team.getIdTeam());
        editor.putInt(PREFKEY_ID_CONFERENCE, team.getIdConferenceDivision());
        editor.putString(PREFKEY_IMAGE, team.getStrTeamLogo());
        editor.commit();
    }
}
