/*
 * Lists the chosen team's games from today onward, earliest first. onActivityCreated sets the
 * toolbar title, reads the team id into idTeam, starts NetworkDaoService to fetch all upcoming
 * fixtures, then attaches a loader that reads the stored Game rows. initVars must run before
 * initLoader, because onCreateLoader reads idTeam for its query.
 */
package com.jalrelix.redzone.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrelix.database.DAOLoader;
import com.jalrelix.database.DatabaseAccessObject;
import com.jalrelix.redzone.R;
import com.jalrelix.redzone.activities.RedzoneActivity;
import com.jalrelix.redzone.adapters.FixtureAdapter;
import com.jalrelix.redzone.application.TeamManager;
import com.jalrelix.redzone.models.Game;
import com.jalrelix.services.NetworkDaoService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class MyFixturesFragment extends Fragment
{
    private RecyclerView rvFixtures;
    /**
     * Read once from TeamManager in initVars; used for both team placeholders in the query and
     * passed to FixtureAdapter.
     */
    private int idTeam;
    private FixtureAdapter adapter;
    private LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>> loaderCallbacks = new LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>>()
    {
        // Selects games starting at or after today's midnight, so a game earlier today still
        // shows. For example, at 18:00 a game kicked off at 13:00 today is listed. idTeam fills
        // two placeholders, one for home and one for away.
        @Override
        public Loader<ArrayList<DatabaseAccessObject>> onCreateLoader(int id, Bundle args)
        {
//            Get today's date
            final Calendar date = new GregorianCalendar();
//            Remove hours, mins, seconds and ms
            date.set(Calendar.HOUR_OF_DAY, 0);
            date.set(Calendar.MINUTE, 0);
            date.set(Calendar.SECOND, 0);
            date.set(Calendar.MILLISECOND, 0);
//            Convert to millis
            final long dtMillis = date.getTimeInMillis();
//            Convert to seconds (dtFixture is stored as epoch seconds)
            final long dtSecs = dtMillis / 1000;
//            Build loader
            return new DAOLoader.DAOLoaderBuilder(getActivity(), Game.class)
                    .strSelection("dtFixture>= ? AND (idHomeTeam=? OR idAwayTeam=?)")
                    .arrSelectionArgs(new String[]{String.valueOf(dtSecs), String.valueOf(idTeam), String.valueOf(idTeam)})
                    .strOrderBy("dtFixture ASC")
                    .createLoader();
        }

        @Override
        public void onLoadFinished(Loader<ArrayList<DatabaseAccessObject>> loader, ArrayList<DatabaseAccessObject> data)
        {
            // Every non-empty result builds a new adapter for the current list. Until then the list
            // has no adapter. Swapping keeps the list's scroll position.
            if (data.size() > 0)
            {
                // The loader is built for Game.class, so each returned row is cast to Game.
                ArrayList<Game> arrFixtures = new ArrayList<>();
                for (DatabaseAccessObject objData : data)
                    arrFixtures.add((Game) objData);
                // FixtureAdapter also gets idTeam, which tells it which team is the user's.
                adapter = new FixtureAdapter(idTeam, arrFixtures);
                rvFixtures.swapAdapter(adapter, false);
            }
        }

        @Override
        public void onLoaderReset(Loader<ArrayList<DatabaseAccessObject>> loader)
        {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_myfixtures, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // The toolbar title needs the host to be a RedzoneActivity, or the cast fails.
        super.onActivityCreated(savedInstanceState);
        ((RedzoneActivity) getActivity()).setToolbarTitle(getActivity().getString(R.string.my_fixtures));
        initVars(getView());
//        Get data
        final Intent intent = NetworkDaoService.newIntent(getActivity(), "getAllUpcomingFixtures", Game.class);
        getActivity().startService(intent);
        // The loader id is also used by MyResultsFragment, but each fragment has its own
        // LoaderManager, so the two do not share a loader.
        getLoaderManager().initLoader(R.id.multiple_dao_loader_id_2, null, loaderCallbacks);
    }

    private void initVars(View view)
    {
//        Get team id
        idTeam = TeamManager.getInstance().getIdTeam(getActivity());
//        Set up recycler view
        rvFixtures = (RecyclerView) view.findViewById(R.id.rvFixtures);
        // Tells the list that adapter changes do not change its own size.
        rvFixtures.setHasFixedSize(true);
//        Build layout manager and add to recycler view
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvFixtures.setLayoutManager(llm);
    }
}
