/*
 * Walks the app's screen flow: a first start with no team goes to TeamSelectActivity, choosing a
 * team from the server's list leads back to NavigationActivity on the fixtures screen, the drawer
 * swaps the main fragment, and Change my team returns to selection. Each started activity is read
 * from Robolectric's shadow and built by hand. RecyclerView rows are looked up after a 16 ms
 * looper step so pending layout has run, and a row counts as chosen when its background is the
 * primary colour and its Let's go button is visible.
 */
package com.jalrelix.redzone.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrelix.Harness;
import com.jalrelix.redzone.R;
import com.jalrelix.redzone.application.TeamManager;
import com.jalrelix.redzone.fragments.BettingFragment;
import com.jalrelix.redzone.fragments.LiveScoresFragment;
import com.jalrelix.redzone.fragments.MyFixturesFragment;
import com.jalrelix.redzone.fragments.StandingsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Rule
    public final TestRule server = Harness.server();

    @Test
    public void firstStartPicksTeamFromServerAndLaterStartOpensMainScreen() {
        Activity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // With no saved team the screen finishes itself and starts team selection.
        assertTrue(nav.isFinishing());
        Intent next = nextStarted(nav, TeamSelectActivity.class);
        Activity select = Robolectric.buildActivity(TeamSelectActivity.class, next).setup().get();
        RecyclerView rv = select.findViewById(R.id.rvTeams);
        // Waits for more than three laid-out rows, enough for the four names checked below.
        Harness.waitFor("team rows", () -> rv.getChildCount() > 3);
        assertEquals(32, rv.getAdapter().getItemCount());
        // The names are in alphabetical order while the server's list starts with id 1, so rows
        // are sorted by name rather than by id.
        assertEquals(Arrays.asList("Bayou City Herons", "Bayview Sailors", "Brookhaven Wasps", "Canyon Ridge Coyotes"),
                Arrays.asList(name(rv, 0), name(rv, 1), name(rv, 2), name(rv, 3)));
        assertFalse(chosen(rv, 0));
        // Tapping the row itself chooses it.
        row(rv, 0).performClick();
        Harness.waitFor("first row highlighted", () -> chosen(rv, 0));
        // Tapping the name inside another row moves the choice, leaving the first row plain.
        row(rv, 1).findViewById(R.id.tvTeam).performClick();
        Harness.waitFor("highlight moved", () -> chosen(rv, 1) && !chosen(rv, 0));
        row(rv, 1).findViewById(R.id.btnLetsGo).performClick();
        // Let's go saves the row-1 team; these are its team and conference ids in the backend's
        // data.
        assertEquals(5, TeamManager.getInstance().getIdTeam(select));
        assertEquals(2, TeamManager.getInstance().getIdConference(select));
        assertTrue(select.isFinishing());
        // Selection finishes and starts NavigationActivity, which with a team saved stays open,
        // starts nothing else and shows the fixtures fragment.
        next = nextStarted(select, NavigationActivity.class);
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MyFixturesFragment);
    }

    @Test
    public void burgerOpensDrawerAndSidebarTapSwapsScreenAndClosesDrawer() {
        NavigationActivity nav = startWithTeam();
        FragmentManager fm = nav.getSupportFragmentManager();
        TextView tvTitle = nav.findViewById(R.id.toolbar_title);
        // With a team chosen, the main screen opens on fixtures with its title, and the live
        // scores and betting containers hold their fragments too.
        assertEquals(nav.getString(R.string.my_fixtures), tvTitle.getText().toString());
        assertTrue(fm.findFragmentById(R.id.livescores_container) instanceof LiveScoresFragment);
        assertTrue(fm.findFragmentById(R.id.betting_container) instanceof BettingFragment);
        DrawerLayout drawer = nav.findViewById(R.id.drawer_layout);
        nav.findViewById(R.id.ivBurger).performClick();
        // The drawer opens with an animation, so frames are stepped until it ends.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // A sidebar tap puts StandingsFragment in the main container, sets the title and closes
        // the drawer.
        nav.findViewById(R.id.tvAllStandings).performClick();
        settle(drawer);
        assertTrue(fm.findFragmentById(R.id.frame_container) instanceof StandingsFragment);
        assertEquals(nav.getString(R.string.standings), tvTitle.getText().toString());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void changeMyTeamReturnsToTeamSelection() {
        NavigationActivity nav = startWithTeam();
        nav.findViewById(R.id.tvChangeMyTeam).performClick();
        // Change my team starts team selection and finishes the main screen.
        nextStarted(nav, TeamSelectActivity.class);
        assertTrue(nav.isFinishing());
    }

    private static NavigationActivity startWithTeam() {
        Harness.chooseTeam(1, 1);
        return Robolectric.buildActivity(NavigationActivity.class).setup().get();
    }

    private static Intent nextStarted(Activity activity, Class<?> cls) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void settle(DrawerLayout drawer) {
        // 100 frames of 16 ms, 1.6 s in all; computeScroll is called by hand each frame because
        // nothing draws in the test, so the drawer's animation moves only through these calls.
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static View row(RecyclerView rv, int intPosition) {
        // findViewHolderForAdapterPosition returns null for a row not laid out, which would throw
        // on the next step, so the looper is advanced one frame first.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        return rv.findViewHolderForAdapterPosition(intPosition).itemView;
    }

    private static String name(RecyclerView rv, int intPosition) {
        return ((TextView) row(rv, intPosition).findViewById(R.id.tvTeam)).getText().toString();
    }

    private static boolean chosen(RecyclerView rv, int intPosition) {
        View row = row(rv, intPosition);
        // Chosen needs both the primary-colour background and a visible Let's go button; either
        // alone does not count.
        int intColour = rv.getResources().getColor(R.color.app_color_primary);
        return row.getBackground() instanceof ColorDrawable && ((ColorDrawable) row.getBackground()).getColor() == intColour
                && row.findViewById(R.id.btnLetsGo).getVisibility() == View.VISIBLE;
    }
}
