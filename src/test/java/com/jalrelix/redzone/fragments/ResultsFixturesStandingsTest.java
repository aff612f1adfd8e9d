/*
 * Each test opens a sidebar screen through open(), asks the same server directly for the action
 * behind that screen, and builds the texts the screen should show. It then compares them with
 * Harness.texts of the laid-out view. open() must come first, because it sets the activity field
 * that list() uses for the server URL and that shown() uses to find views. games() narrows and
 * orders the answer by date. day(), last(), heading() and row() format values the same way the
 * screens are expected to.
 */
package com.jalrelix.redzone.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrelix.Harness;
import com.jalrelix.redzone.R;
import com.jalrelix.redzone.activities.NavigationActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;

/**
 * The results, fixtures and standings screens, each opened from the sidebar with team 8 (AFC East,
 * a game today at its opponent's and one next week at home) chosen, checked against the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsFixturesStandingsTest {
    private static final int ID_TEAM = 8;
    /**
     * JSON key holding a game's week number.
     */
    private static final String WEEK = "fixtureWeek_idfixtureWeek";
    @Rule
    public final TestRule server = Harness.server();
    private Activity activity;

    @Test
    public void myResultsShowFinishedGamesWithScoresAndTheirDay() throws Exception {
        View rv = open(R.id.tvMyResults, R.id.rvResults);
        List<String> arrExpected = new ArrayList<>();
        for (JSONObject game : games("getAllResults", true)) {
            // Example: a week 3 game on the 14th gives "WK 3 - Monday, December 14th" (with
            // whatever weekday the date falls on), then "Final" and both scores.
            arrExpected.addAll(Arrays.asList("WK " + game.getInt(WEEK) + " - " + day(game), "Final",
                    game.getString("strHomeScore"), game.getString("strAwayScore")));
        }
        assertEquals(arrExpected, Harness.texts(rv));
    }

    @Test
    public void myFixturesShowUpcomingGamesHomeOrAway() throws Exception {
        View rv = open(R.id.tvMyFixtures, R.id.rvFixtures);
        List<String> arrExpected = new ArrayList<>();
        for (JSONObject game : games("getAllUpcomingFixtures", true)) {
            arrExpected.add("WK " + game.getInt(WEEK) + " - " + day(game)
                    + (game.getInt("homeTeam_idhomeTeam") == ID_TEAM ? " - H" : " - A"));
        }
        assertEquals(arrExpected, Harness.texts(rv));
    }

    @Test
    public void allFixturesShowDayTablesPerWeek() throws Exception {
        checkWeeks(R.id.tvAllFixtures, "getAllUpcomingFixtures", false);
    }

    @Test
    public void allResultsShowDayTablesWithScoresPerWeek() throws Exception {
        checkWeeks(R.id.tvAllResults, "getAllResults", true);
    }

    @Test
    public void standingsShowMyDivisionFirstMyRowHighlightedAndTheKey() throws Exception {
        RecyclerView rv = (RecyclerView) open(R.id.tvAllStandings, R.id.rvStandings);
        List<JSONObject> arrStandings = list("getAllStandings");
        // Sorted by descending winning percentage (the key is negated); List.sort is stable, so
        // ties keep the server's order.
        arrStandings.sort(Comparator.comparingDouble(s -> -Double.parseDouble(s.optString("strWinningPercentage"))));
        // Division ids in the order the cards appear; card i shows division arrOrder[i].
        int[] arrOrder = {2, 3, 4, 1, 5, 6, 7, 8};
        int red = activity.getColor(R.color.app_color_primary);
        // Eight division cards plus the key card.
        assertEquals(9, rv.getChildCount());
        for (int i = 0; i < 8; i++) {
            List<String> arrExpected = new ArrayList<>();
            List<JSONObject> arrDivision = new ArrayList<>();
            for (JSONObject standing : arrStandings) {
                if (standing.getInt("idConferenceDivision") != arrOrder[i]) continue;
                // The heading's texts come before the division's first team.
                if (arrDivision.isEmpty()) arrExpected.addAll(heading(standing.getString("strDivision")));
                arrDivision.add(standing);
                arrExpected.addAll(row(standing));
            }
            ViewGroup card = (ViewGroup) rv.getChildAt(i);
            assertEquals(arrExpected, Harness.texts(card));
            // Each division has four teams; a card's rows start at child 2, so child k+1 holds the
            // k-th team.
            for (int k = 1; k <= 4; k++) {
                JSONObject standing = arrDivision.get(k - 1);
                boolean blnMine = standing.getInt("idTeam") == ID_TEAM;
                View row = card.getChildAt(k + 1);
                TextView tvName = row.findViewById(R.id.tvTeamName);
                // Only the chosen team's row has the primary colour behind it and a white name.
                assertEquals(blnMine ? red : Color.TRANSPARENT, ((ColorDrawable) row.getBackground()).getColor());
                assertEquals(blnMine ? Color.WHITE : activity.getColor(R.color.text_colour), tvName.getCurrentTextColor());
                if (!standing.getString("strPlayoffSymbol").isEmpty()) {
                    Spanned name = (Spanned) tvName.getText();
                    ForegroundColorSpan span = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
                    assertEquals(blnMine ? Color.WHITE : red, span.getForegroundColor());
                    // The span starts one character before the end, so it colours only the symbol
                    // that row() appends after a space; for "Bills x" it starts at 6.
                    assertEquals(name.length() - 1, name.getSpanStart(span));
                }
            }
        }
        assertTrue(Harness.texts(rv.getChildAt(8)).contains("Clinched playoff berth"));
    }

    @Test
    public void playoffPictureShowsSixSeedsPerConference() throws Exception {
        open(R.id.tvPlayOffPicture, R.id.tlNFC);
        List<JSONObject> arrSeeds = list("getPlayoffPicture");
        for (String strConference : new String[]{"AFC", "NFC"}) {
            // "AFC" becomes the key "intPlayoffRankAfc".
            String strKey = "intPlayoffRank" + strConference.charAt(0) + strConference.substring(1).toLowerCase();
            List<String> arrExpected = heading(strConference);
            for (int intSeed = 1; intSeed <= 6; intSeed++) {
                // The "Wild Card" label sits between seeds 4 and 5.
                if (intSeed == 5) arrExpected.add("Wild Card");
                for (JSONObject standing : arrSeeds) {
                    // optInt gives 0 for a team with no rank, so it matches no seed from 1 to 6.
                    if (standing.optInt(strKey) == intSeed) arrExpected.addAll(row(standing));
                }
            }
            assertEquals(arrExpected, Harness.texts(activity.findViewById(
                    strConference.equals("AFC") ? R.id.tlAFC : R.id.tlNFC)));
        }
    }

    /** A game stored after a screen's first load shows there; All Results keeps the tapped week. */
    @Test
    public void resultsAndFixturesShowGamesStoredAfterTheirFirstLoad() {
        View rvResults = open(R.id.tvMyResults, R.id.rvResults);
        storeCopy(9001, "blnFinished=1 AND idHomeTeam=" + ID_TEAM);
        // storeCopy makes both scores equal to the id, so "9001" showing means the new result is
        // listed.
        Harness.waitFor("my new result", () -> Harness.texts(Harness.layOut(rvResults)).contains("9001"));

        activity.findViewById(R.id.tvMyFixtures).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View rvFixtures = shown(R.id.rvFixtures);
        // Counts the texts before the insert, because a fixture shows no score that could be
        // searched for.
        int intTexts = Harness.texts(rvFixtures).size();
        storeCopy(9002, "blnFinished=0 AND idHomeTeam=" + ID_TEAM);
        Harness.waitFor("my new fixture", () -> Harness.texts(Harness.layOut(rvFixtures)).size() > intTexts);

        activity.findViewById(R.id.tvAllResults).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View llTables = shown(R.id.llTables);
        RecyclerView rvWeeks = activity.findViewById(R.id.rvWeeks);
        Harness.layOut(rvWeeks);
        // Taps the last week, and copies the latest finished game so the new result lands in that
        // week.
        rvWeeks.getChildAt(rvWeeks.getChildCount() - 1).performClick();
        storeCopy(9003, "blnFinished=1 ORDER BY dtFixture DESC");
        Harness.waitFor("the new result in the tapped week", () -> Harness.texts(llTables).contains("9003"));
    }

    /** Stores, as the service does, a copy of the first game matching strWhere with a new id that is also both scores. */
    private static void storeCopy(int idGame, String strWhere) {
        // A positional INSERT that relies on the table's column order: the id and both score
        // columns take idGame, and strWhere follows WHERE, so it may end in ORDER BY.
        Harness.store("Game", "INSERT INTO Game SELECT " + idGame + ", dtFixture, blnFinished, strHomeTeam, strAwayTeam,"
                + " idHomeTeam, idAwayTeam, '" + idGame + "', '" + idGame + "', strHomeBettingOdds, strAwayBettingOdds,"
                + " blnActiveOdd, strBettingLink, strHomeTeamLogo, strAwayTeamLogo, intWeekNo FROM Game WHERE " + strWhere + " LIMIT 1");
    }

    /** Checks the week strip and the week's day tables, then taps the last week and checks again. */
    private void checkWeeks(int idEntry, String strAction, boolean blnScores) throws Exception {
        View llTables = open(idEntry, R.id.llTables);
        RecyclerView rvWeeks = activity.findViewById(R.id.rvWeeks);
        // Weeks are labelled "wk n" in the order their games first appear by date; at least one
        // week is needed, or arrWeeks.get fails.
        List<JSONObject> arrGames = games(strAction, false);
        List<String> arrWeeks = new ArrayList<>();
        for (JSONObject game : arrGames) {
            if (!arrWeeks.contains("wk " + game.getInt(WEEK))) arrWeeks.add("wk " + game.getInt(WEEK));
        }
        assertEquals(arrWeeks, Harness.texts(Harness.layOut(rvWeeks)));
        // The first week is shown on open and the last one after a tap; with a single week, both
        // passes check week 0 without tapping.
        for (int intShown : new int[]{0, arrWeeks.size() - 1}) {
            if (intShown > 0) {
                rvWeeks.getChildAt(intShown).performClick();
                Harness.layOut(rvWeeks);
            }
            for (int i = 0; i < arrWeeks.size(); i++) {
                // The index lookup relies on every week being laid out, which the assertion above
                // checks; only the shown week is in the primary colour.
                assertEquals(i == intShown, ((TextView) rvWeeks.getChildAt(i)).getCurrentTextColor()
                        == activity.getColor(R.color.app_color_primary));
            }
            List<String> arrExpected = new ArrayList<>();
            String strDay = null;
            for (JSONObject game : arrGames) {
                if (!arrWeeks.get(intShown).equals("wk " + game.getInt(WEEK))) continue;
                // A day heading is added each time the day changes between games of the shown
                // week.
                if (!day(game).equals(strDay)) arrExpected.add(strDay = day(game));
                arrExpected.addAll(Arrays.asList(last(game.getString("strHomeTeamName")), "vs",
                        last(game.getString("strAwayTeamName"))));
                if (blnScores) arrExpected.addAll(Arrays.asList(game.getString("strHomeScore"), game.getString("strAwayScore")));
            }
            assertEquals(arrExpected, Harness.texts(llTables));
        }
    }

    /** Starts the app with the team chosen, waits for My Fixtures, taps the sidebar entry and waits for the view's data. */
    private View open(int idEntry, int idView) {
        // The team is chosen before the activity is built.
        Harness.chooseTeam(ID_TEAM, 2);
        activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Waits for My Fixtures' data to appear before tapping the sidebar entry.
        shown(R.id.rvFixtures);
        activity.findViewById(idEntry).performClick();
        // Runs the screen change the click queued.
        shadowOf(Looper.getMainLooper()).idle();
        return shown(idView);
    }

    private View shown(int idView) {
        // Lays the view out and waits until it shows text; the view is then looked up again and
        // returned.
        Harness.waitFor("the screen's data", () -> !Harness.texts(Harness.layOut(activity.findViewById(idView))).isEmpty());
        return activity.findViewById(idView);
    }

    /** The server's answer to the action, in its order. */
    private List<JSONObject> list(String strAction) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(activity.getString(R.string.server_url)).openConnection();
        // Sending a body makes this a POST of {"strAction": ...}.
        connection.setDoOutput(true);
        connection.getOutputStream().write(("{\"strAction\":\"" + strAction + "\"}").getBytes("UTF-8"));
        // The "\A" delimiter makes Scanner return the whole response as one token; an empty body
        // makes next() throw.
        JSONArray arr = new JSONArray(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        List<JSONObject> arrList = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) arrList.add(arr.getJSONObject(i));
        return arrList;
    }

    /** The games of the answer by date, only the chosen team's if blnMine. */
    private List<JSONObject> games(String strAction, boolean blnMine) throws Exception {
        List<JSONObject> arrGames = new ArrayList<>();
        for (JSONObject game : list(strAction)) {
            if (!blnMine || game.getInt("homeTeam_idhomeTeam") == ID_TEAM || game.getInt("awayTeam_idawayTeam") == ID_TEAM) {
                arrGames.add(game);
            }
        }
        // optLong gives 0 for a game with no date, so such games sort first; games at the same
        // time keep the server's order.
        arrGames.sort(Comparator.comparingLong(game -> game.optLong("dtFixtureDate")));
        return arrGames;
    }

    /** E.g. "Monday, December 14th" for the game's local day. */
    private static String day(JSONObject game) throws JSONException {
        Calendar calendar = Calendar.getInstance();
        // dtFixtureDate is in seconds, and Calendar takes milliseconds.
        calendar.setTimeInMillis(game.getLong("dtFixtureDate") * 1000);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        return String.format("%tA, %<tB %d", calendar, d)
                + (d / 10 == 1 ? "th" : d % 10 == 1 ? "st" : d % 10 == 2 ? "nd" : d % 10 == 3 ? "rd" : "th");
    }

    private static String last(String strName) {
        // Keeps the text after the last space, so "Harbor City Hawks" gives "Hawks"; a name with
        // no space is kept whole.
        return strName.substring(strName.lastIndexOf(' ') + 1);
    }

    private static List<String> heading(String strName) {
        // Copied into an ArrayList so callers can add rows and "Wild Card" to it.
        return new ArrayList<>(Arrays.asList(strName, "W", "L", "T", "PCT", "DIV", "CON"));
    }

    private static List<String> row(JSONObject s) throws JSONException {
        String strSymbol = s.getString("strPlayoffSymbol");
        // Seven texts: the short name plus any playoff symbol, wins, losses, ties, percentage,
        // then division and conference records written as "won-lost".
        return Arrays.asList(s.getString("strTeamShortName") + (strSymbol.isEmpty() ? "" : " " + strSymbol),
                s.getString("strWins"), s.getString("strLosses"), s.getString("strTies"), s.getString("strWinningPercentage"),
                s.getInt("intDivStatsWin") + "-" + s.getInt("intDivStatsLost"), s.getInt("intConfStatsWin") + "-" + s.getInt("intConfStatsLost"));
    }
}
