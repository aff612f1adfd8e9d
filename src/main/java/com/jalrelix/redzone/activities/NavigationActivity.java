/*
 * Acts as the launcher. It sends the user to team selection and finishes when no team has been
 * chosen. Otherwise it inflates the drawer layout, wires the burger button to open the drawer, and
 * adds the sidebar, live scores, betting and My Fixtures fragments on the first creation. It then
 * registers for push messages. The sidebar calls back through SidebarClickListener so the activity
 * can close the drawer.
 */
package com.jalrelix.redzone.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.jalrelix.push.PushUtils;
import com.jalrelix.redzone.R;
import com.jalrelix.redzone.application.TeamManager;
import com.jalrelix.redzone.fragments.BettingFragment;
import com.jalrelix.redzone.fragments.LiveScoresFragment;
import com.jalrelix.redzone.fragments.MyFixturesFragment;
import com.jalrelix.redzone.fragments.SidebarFragment;

/**
 * The launcher. Sends the user to TeamSelectActivity until a team is chosen, then hosts the
 * sidebar drawer, the current screen, the live scores header and the betting banner.
 */
public class NavigationActivity extends RedzoneActivity implements SidebarFragment.SidebarClickListener {

    /**
     * Set in initVars; it is used by the burger click handler and by onSidebarClicked.
     */
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return skips the layout, the fragments and push registration, so the redirected
        // instance does no more work.
        if (!TeamManager.getInstance().hasChosenTeam(this)) {
            startActivity(new Intent(this, TeamSelectActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_navigation);

        // Must run after setContentView, because it looks up views in this layout.
        initVars();

        // On recreation the fragment manager restores these fragments itself.
        if (savedInstanceState == null) {
            // Each fragment goes into its own container. The main screen is tagged with the
            // my_fixtures string, so it can later be found by that tag.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sidebar_container, new SidebarFragment())
                    .add(R.id.livescores_container, new LiveScoresFragment())
                    .add(R.id.betting_container, new BettingFragment())
                    .add(R.id.frame_container, new MyFixturesFragment(), getString(R.string.my_fixtures))
                    .commit();
        }

        // Push registration runs only on the path where a team has already been chosen.
        PushUtils.registerIfNecessary(this, getString(R.string.push_sender_id));
    }

    @Override
    protected void initVars() {
        super.initVars();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ivBurger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    @Override
    public void onSidebarClicked() {
        // Closes the drawer after a sidebar item is clicked, so the chosen screen is visible.
        drawerLayout.closeDrawer(GravityCompat.START);
    }
}
