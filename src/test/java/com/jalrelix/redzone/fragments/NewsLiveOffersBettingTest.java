/*
 * Robolectric tests that drive NavigationActivity and its fragments against the server rule
 * supplied by Harness, covering the news lists, the live scores header, the offers and betting
 * dialogs, and the broadcasts NetworkDaoService sends. setUp chooses a team before each test. Each
 * test that needs the activity starts it through start(), which records the controller so tearDown
 * can pause it. Asynchronous results are awaited with Harness.waitFor conditions rather than fixed
 * sleeps, except where a test must let time pass. Stored rows and started intents are read back
 * through the database, LocalBroadcastManager and the Robolectric shadow of the application.
 */
package com.jalrelix.redzone.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrelix.Harness;
import com.jalrelix.database.DatabaseManager;
import com.jalrelix.redzone.R;
import com.jalrelix.redzone.activities.NavigationActivity;
import com.jalrelix.redzone.application.SessionManager;
import com.jalrelix.redzone.models.Game;
import com.jalrelix.redzone.models.News;
import com.jalrelix.services.NetworkDaoService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NewsLiveOffersBettingTest {
    @Rule
    public final TestRule server = Harness.server();
    private Application app;
    /**
     * Every activity started by start(); the timer test shows that pausing ends the header's two
     * Timer threads, so tearDown pauses each one to keep those threads from running past the test.
     */
    private final List<ActivityController<NavigationActivity>> arrStarted = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Harness.chooseTeam(1, 1);
    }

    @After
    public void tearDown() {
        for (ActivityController<NavigationActivity> controller : arrStarted) {
            controller.pause();
        }
    }

    private ActivityController<NavigationActivity> start() {
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached and their loads begun.
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        arrStarted.add(controller);
        return controller;
    }

    /**
     * Clicks a sidebar entry, then waits until the news list exists; the list is looked up again
     * after the wait because it only appears once the screen has been swapped in.
     */
    private static View tap(NavigationActivity activity, int idEntry) {
        activity.findViewById(idEntry).performClick();
        Harness.waitFor("the screen", () -> activity.findViewById(R.id.rvNews) != null);
        return activity.findViewById(R.id.rvNews);
    }

    /**
     * Lays out the list first so that its rows exist as children before their texts are read.
     */
    private static List<String> rows(View rv) {
        return Harness.texts(Harness.layOut(rv));
    }

    /**
     * Takes the next activity intent the shadow recorded; if none was started, intent is null and
     * the getAction call fails the test.
     */
    private String nextLink() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void newsListsEveryStoryOldestFirst() {
        View rv = tap(start().get(), R.id.tvAllTeamNews);
        Harness.waitFor("the stories", () -> rows(rv).size() == 8);
        assertEquals(Arrays.asList("Sailors unveil stadium upgrades", "Hawks fall late in divisional opener",
                "Forgers defence leads the league in sacks", "Statesmen extend head coach",
                "Scorpions outgun Coyotes in shootout", "Hawks and Otters set for primetime clash",
                "Huskies lose starting tackle for a month", "Gators rookie earns weekly award"), rows(rv));
    }

    @Test
    public void newsShowsAStoryStoredAfterTheFirstLoad() {
        View rv = tap(start().get(), R.id.tvAllTeamNews);
        Harness.waitFor("the stories", () -> rows(rv).size() == 8);
        // Copies one existing story under id 9001 with a new title, so every other column holds a
        // value the table already accepts; the SELECT relies on the table's column order.
        Harness.store("News", "INSERT INTO News SELECT 9001, dtCreated, dtUpdated, 'Late story', strStory, strImage, idTeam"
                + " FROM News LIMIT 1");
        // The list must pick up the new row without being reopened.
        Harness.waitFor("the late story", () -> rows(rv).contains("Late story"));
    }

    @Test
    public void myTeamNewsListsTheTeamsStoriesNewestFirstAndOpensOne() {
        NavigationActivity activity = start().get();
        RecyclerView rv = (RecyclerView) tap(activity, R.id.tvMyDraftNews);
        Harness.waitFor("the team's stories", () -> !rows(rv).isEmpty());
        assertEquals(Arrays.asList("Hawks and Otters set for primetime clash", "Hawks fall late in divisional opener"),
                rows(rv));
        // Tapping the first story opens its article in a fragment tagged "News"; the wait expects
        // exactly two texts there, the title and the story.
        rv.getChildAt(0).performClick();
        Harness.waitFor("the article", () -> activity.getSupportFragmentManager().findFragmentByTag("News") != null
                && Harness.texts(activity.getSupportFragmentManager().findFragmentByTag("News").getView()).size() == 2);
        assertEquals(Arrays.asList("Hawks and Otters set for primetime clash", "Harbor City host Elk River under the "
                + "lights next week in a meeting of two young quarterbacks."),
                Harness.texts(activity.getSupportFragmentManager().findFragmentByTag("News").getView()));
    }

    @Test
    public void liveScoresHeaderShowsTodaysGamesExpandsCollapsesAndPollsWhileResumed() {
        ActivityController<NavigationActivity> controller = start();
        NavigationActivity activity = controller.get();
        View header = activity.findViewById(R.id.livescores_fragment);
        TextView tvLeft = activity.findViewById(R.id.tvLiveScoreLeft);
        Harness.waitFor("today's first game", () -> tvLeft.getText().length() > 0);
        assertEquals("Knights 7", tvLeft.getText().toString());
        assertEquals("3 Wasps", ((TextView) activity.findViewById(R.id.tvLiveScoreRight)).getText().toString());

        header.performClick();
        // Advances the main looper's clock by 800 ms so the expand animation can finish before the
        // sizes are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals("Expanded", header.getTag());
        // Expanded, the header takes its parent's full height.
        assertEquals(((View) header.getParent()).getHeight(), header.getHeight());
        // Each of today's games appears as team, score, score, team.
        assertTrue(Harness.texts(activity.findViewById(R.id.rvScores)).containsAll(Arrays.asList(
                "Knights", "7", "3", "Wasps", "Miners", "14", "10", "Gulls", "Sharks", "21", "24", "Bison")));

        header.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // Collapsed height is 40 dp in pixels; at a density of 1.5 that is round(60.0) = 60.
        assertEquals(Math.round(40 * activity.getResources().getDisplayMetrics().density), header.getHeight());

        // Pausing and resuming must start the service again with the live scores action.
        controller.pause().resume();
        assertEquals("getLiveScores", startedAction());
    }

    @Test
    public void liveScoresHeaderCycleStopsWhilePausedAndStartsAgainOnResume() throws InterruptedException {
        // Timer threads already alive before this activity starts are left out of every count
        // below.
        Set<Thread> before = timers(new HashSet<>());
        ActivityController<NavigationActivity> controller = start();
        TextView tvLeft = controller.get().findViewById(R.id.tvLiveScoreLeft);
        Harness.waitFor("today's first game", () -> tvLeft.getText().length() > 0);
        // One timer polls for scores and one fades between games.
        assertEquals("a poll and a fade timer", 2, timers(before).size());
        controller.pause();
        // Paused, neither timer runs; resumed, both run again.
        for (Thread timer : timers(before)) {
            // Waits up to 2 s for each timer thread to end after the pause.
            timer.join(2000);
        }
        assertEquals(0, timers(before).size());
        controller.resume();
        // Resume starts two new threads; the old ones have ended, so the count is exactly 2 again.
        assertEquals(2, timers(before).size());
    }

    /** The running java.util.Timer threads that are not in before. */
    private static Set<Thread> timers(Set<Thread> before) {
        // java.util.Timer names its threads "Timer-" followed by a number, which is what the name
        // check matches.
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && thread.isAlive() && !before.contains(thread)) {
                threads.add(thread);
            }
        }
        return threads;
    }

    @Test
    public void liveScoresHeaderKeepsItsGameWhenTodaysGamesMoveAwayBeforeAFade() {
        // A one-element array lets the anonymous receiver increment a count the lambdas below can
        // read.
        int[] arrSaves = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                arrSaves[0]++;
            }
        }, new IntentFilter("Game"));
        NavigationActivity activity = start().get();
        TextView tvLeft = activity.findViewById(R.id.tvLiveScoreLeft);
        // Two "Game" broadcasts and a filled header mean the stored games are cycling.
        Harness.waitFor("the stored games cycling", () -> arrSaves[0] == 2 && tvLeft.getText().length() > 0);
        // The test expects the header's first fade within 6 s of this point; the wait below adds 2
        // s of margin.
        long lngFade = System.currentTimeMillis() + 6000;
        // Today's games are moved to next week before the header's first fade.
        Harness.store("Game", "UPDATE Game SET dtFixture = dtFixture + 7 * 86400");
        RecyclerView rvScores = activity.findViewById(R.id.rvScores);
        Harness.waitFor("no games today", () -> rvScores.getAdapter().getItemCount() == 0);
        Harness.waitFor("the header's first fade", () -> System.currentTimeMillis() > lngFade + 2000);
        // The header keeps the game it had, even though there are no games today.
        assertEquals("Knights 7", tvLeft.getText().toString());
    }

    private String startedAction() {
        Intent intent = shadowOf(app).getNextStartedService();
        // Reads the "Key Action" extra of the next recorded service intent, or null if no service
        // was started.
        return intent == null ? null : intent.getStringExtra("Key Action");
    }

    @Test
    public void offersListsTheOfferImagesAndCloses() {
        // The betting test finds its BettingDialogFragment under the same "dialogFragment" tag
        // when this flag is left alone, so it is turned off before the activity starts.
        SessionManager.getInstance().setShowBettingDialog(app, false);
        NavigationActivity activity = start().get();
        activity.findViewById(R.id.tvOffers).performClick();
        // Four children in llBets means one view per offer image.
        Harness.waitFor("the offers", () -> activity.getSupportFragmentManager().findFragmentByTag("dialogFragment") != null
                && ((LinearLayout) activity.getSupportFragmentManager().findFragmentByTag("dialogFragment").getView()
                .findViewById(R.id.llBets)).getChildCount() == 4);
        Fragment offers = activity.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        assertTrue(offers instanceof OfferFragment);
        assertEquals("Welcome! Bet 10 and get 30 in free bets",
                ((TextView) offers.getView().findViewById(R.id.tvWelcome)).getText().toString());
        offers.getView().findViewById(R.id.ivClose).performClick();
        // Runs the pending transaction that removes the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offers.isAdded());
    }

    @Test
    public void bannerAndOffersAnsweredAfterTheyCloseAreDropped() {
        SessionManager.getInstance().setShowBettingDialog(app, false);
        // The banner's screen is gone before its offer comes back, and the offers are closed before theirs.
        Robolectric.buildActivity(NavigationActivity.class).create().start().stop().destroy();
        NavigationActivity activity = start().get();
        activity.findViewById(R.id.tvOffers).performClick();
        // Attaches the offers fragment now, so the back press below closes it rather than the
        // activity.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        long lngEnd = System.currentTimeMillis() + 1500;
        // Lets 1.5 s of real time pass so the late answers arrive; they must reopen nothing.
        Harness.waitFor("the offers' answers", () -> System.currentTimeMillis() > lngEnd);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialogFragment"));
    }

    @Test
    public void oddsDialogListsFewerThanFourGamesWithOdds() {
        // Fetches the fixtures straight through the service, without any activity.
        app.startService(NetworkDaoService.newIntent(app, "getAllUpcomingFixtures", Game.class));
        Harness.waitFor("the fixtures", () -> DatabaseUtils.queryNumEntries(DatabaseManager.getInstance().getDatabase(), "Game") > 0);
        // Leaves odds active on games 33 and 36 only, so the dialog has two games to fill.
        DatabaseManager.getInstance().getDatabase().execSQL("UPDATE Game SET blnActiveOdd=0 WHERE _id NOT IN (33, 36)");
        // A plain FragmentActivity hosts the dialog, so nothing else opens it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BettingDialogFragment dialog = new BettingDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "odds");
        Harness.waitFor("two games", () -> dialog.getView() != null && Harness.texts(dialog.getView()).size() > 10);
        assertEquals(Arrays.asList("Bet now", "1.85", "Harbor City Hawks", "2.10", "Elk River Otters"),
                Harness.texts(dialog.getView().findViewById(R.id.rlBet1)));
        assertEquals(Arrays.asList("Bet now", "2.40", "Lakeport Wolves", "1.60", "Northgate Knights"),
                Harness.texts(dialog.getView().findViewById(R.id.rlBet2)));
        // A row with no game keeps only its button text.
        assertEquals(Arrays.asList("Bet now"), Harness.texts(dialog.getView().findViewById(R.id.rlBet3)));
    }

    @Test
    public void bettingBannerAndOddsDialogOnceOpenTheirLinks() {
        NavigationActivity activity = start().get();
        View ivOffer = activity.findViewById(R.id.ivOffer);
        // The banner gets its click listener only once its offer has arrived.
        Harness.waitFor("the banner's offer", ivOffer::hasOnClickListeners);
        ivOffer.performClick();
        assertEquals("https://offers.example/welcome", nextLink());

        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        assertTrue(dialog instanceof BettingDialogFragment);
        Harness.waitFor("four games with odds", () -> Harness.texts(dialog.getView()).size() > 20);
        List<String> arrOdds = Arrays.asList("1.85 Harbor City Hawks 2.10 Elk River Otters",
                "2.40 Lakeport Wolves 1.60 Northgate Knights", "1.95 Sun Valley Scorpions 1.95 Coral Sound Sharks",
                "1.70 Cedar Creek Stallions 2.25 Bayou City Herons", "3.10 Desert Springs Vipers 1.40 Goldfield Rushers");
        // The four rows may show any four of the five candidates, so they are compared as a set;
        // the first candidate must be among them.
        HashSet<String> shown = new HashSet<>();
        for (int idRow : new int[]{R.id.rlBet1, R.id.rlBet2, R.id.rlBet3, R.id.rlBet4}) {
            List<String> arrTexts = Harness.texts(dialog.getView().findViewById(idRow));
            assertEquals("Bet now", arrTexts.get(0));
            // Texts 1 to 4 are home odds, home team, away odds and away team, joined with spaces
            // to match the candidate strings.
            shown.add(String.join(" ", arrTexts.subList(1, 5)));
        }
        assertEquals(4, shown.size());
        assertTrue(arrOdds.containsAll(shown) && shown.contains(arrOdds.get(0)));
        dialog.getView().findViewById(R.id.rlBet1).findViewById(R.id.btnBetNow).performClick();
        // The first row's button opens the link for game 33.
        assertEquals("https://bets.example/game/33", nextLink());

        NavigationActivity again = start().get();
        // Runs any pending show, so the dialog would be found if the second start had opened it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("dialogFragment"));
    }

    @Test
    public void rejectedActionBroadcastsTheTablesErrorAndAnEmptyAnswerTheTable() {
        List<String> arrHeard = new ArrayList<>();
        // Service results arrive under the table's name, and failures under the same name followed
        // by " ERROR".
        IntentFilter filter = new IntentFilter("News");
        filter.addAction("News ERROR");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                arrHeard.add(intent.getAction());
            }
        }, filter);
        app.startService(NetworkDaoService.newIntent(app, "getNoNews", News.class));
        Harness.waitFor("the error broadcast", () -> !arrHeard.isEmpty());
        // The rejected action brings only the error broadcast and stores no news.
        assertEquals(Arrays.asList("News ERROR"), arrHeard);
        assertEquals(0, DatabaseUtils.queryNumEntries(DatabaseManager.getInstance().getDatabase(), "News"));
        HashMap<String, String> mapParams = new HashMap<>();
        // Asks for zero images, so the answer is empty; the service still sends the plain "News"
        // broadcast for it.
        mapParams.put("intImages", "0");
        app.startService(NetworkDaoService.newIntent(app, "getOffers", mapParams, News.class));
        Harness.waitFor("the empty answer's broadcast", () -> arrHeard.size() > 1);
        assertEquals(Arrays.asList("News ERROR", "News"), arrHeard);
    }
}
