/*
 * Shows the team list. A loader reads stored Team rows sorted by name while NetworkDaoService is
 * asked to fetch all teams, and the first non-empty load result builds the animated list adapter.
 */
package com.jalrelix.redzone.activities;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrelix.database.DAOLoader;
import com.jalrelix.database.DatabaseAccessObject;
import com.jalrelix.redzone.R;
import com.jalrelix.redzone.adapters.TeamAdapter;
import com.jalrelix.redzone.models.Team;
import com.jalrelix.services.NetworkDaoService;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;

public class TeamSelectActivity extends RedzoneActivity {

    private RecyclerView rvTeams;
    private TeamAdapter adapter;

    private LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>> loaderCallbacks = new LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>>() {
        @Override
        public Loader<ArrayList<DatabaseAccessObject>> onCreateLoader(int id, Bundle args) {
            // Rows are sorted by team name in ascending order, so the list is alphabetical.
            return new DAOLoader.DAOLoaderBuilder(TeamSelectActivity.this, Team.class).strOrderBy("strTeamName ASC").createLoader();
        }

        @Override
        public void onLoadFinished(Loader<ArrayList<DatabaseAccessObject>> loader, ArrayList<DatabaseAccessObject> data) {
            // The adapter is built only once: later loads are ignored once it exists, and an empty
            // load leaves the list blank until a load with rows arrives.
            if (data.size() > 0 && adapter == null) {
                ArrayList<Team> arrTeams = new ArrayList<>();

                for(DatabaseAccessObject objData : data){
                    // The cast relies on the loader built for Team.class returning only Team
                    // objects.
                    arrTeams.add((Team) objData);
                }

                adapter = new TeamAdapter(arrTeams);
                SlideInRightAnimationAdapter animationAdapter = new SlideInRightAnimationAdapter(adapter);
                // With setFirstOnly(true), each row slides in only the first time it appears, not
                // again when scrolled back into view; each slide lasts 500 ms.
                animationAdapter.setFirstOnly(true);
                animationAdapter.setDuration(500);
                rvTeams.setAdapter(animationAdapter);
            }
        }

        @Override
        public void onLoaderReset(Loader<ArrayList<DatabaseAccessObject>> loader) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_select);

        initVars();

        setToolbarTitle(getString(R.string.select_your_team));

        // R.id.multiple_dao_loader_id keys this loader within the activity's LoaderManager; the
        // fetch from the network service starts after the loader is set up.
        getSupportLoaderManager().initLoader(R.id.multiple_dao_loader_id, null, loaderCallbacks);
        startService(NetworkDaoService.newIntent(this, "getAllTeams", Team.class));
    }

    @Override
    protected void initVars() {
        super.initVars();
        // The team picker hides the burger icon from the shared toolbar.
        ivBurger.setVisibility(View.GONE);

        rvTeams = (RecyclerView) findViewById(R.id.rvTeams);

        // Tells RecyclerView that changes to its items do not change its own size.
        rvTeams.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvTeams.setLayoutManager(llm);
    }
}
