/*
 * Lists the chosen team's finished games, oldest first. onActivityCreated sets the toolbar title,
 * shows an empty ResultAdapter, starts NetworkDaoService to fetch all results, and attaches a
 * loader. That loader reads the stored Game rows where blnFinished equals Game.FINISHED and the
 * team is either home or away.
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
import com.jalrelix.redzone.adapters.ResultAdapter;
import com.jalrelix.redzone.application.TeamManager;
import com.jalrelix.redzone.models.Game;
import com.jalrelix.services.NetworkDaoService;

import java.util.ArrayList;

public class MyResultsFragment extends Fragment
{
    private RecyclerView rvResults;
    private ResultAdapter adapter;
    private LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>> loaderCallbacks = new LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>>()
    {
        // Reads the team id from TeamManager each time a loader is created, not from a field. The
        // same id fills both the home and away placeholders.
        @Override
        public Loader<ArrayList<DatabaseAccessObject>> onCreateLoader(int id, Bundle args)
        {
            final int idTeam = TeamManager.getInstance().getIdTeam(getActivity());
            return new DAOLoader.DAOLoaderBuilder(getActivity(), Game.class)
                    .strSelection("blnFinished=? AND (idHomeTeam=? OR idAwayTeam=?)")
                    .arrSelectionArgs(new String[]{String.valueOf(Game.FINISHED), String.valueOf(idTeam), String.valueOf(idTeam)})
                    .strOrderBy("dtFixture ASC")
                    .createLoader();
        }

        @Override
        public void onLoadFinished(Loader<ArrayList<DatabaseAccessObject>> loader, ArrayList<DatabaseAccessObject> data)
        {
            // Every non-empty result replaces the current list's adapter, first the empty
            // placeholder. Swapping keeps the list's scroll position.
            if (data.size() > 0)
            {
                ArrayList<Game> arrResults = new ArrayList<>();
                // The loader is built for Game.class, so each returned row is cast to Game.
                for (DatabaseAccessObject objData : data)
                    arrResults.add((Game) objData);
                // Keeps a reference to the latest adapter; an empty result leaves the earlier one
                // on screen.
                adapter = new ResultAdapter(arrResults);
                rvResults.swapAdapter(adapter, false);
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
        return inflater.inflate(R.layout.fragment_myresults, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        ((RedzoneActivity) getActivity()).setToolbarTitle(getActivity().getString(R.string.my_results));
        // The list must be set up before initLoader, because a result can arrive and swap in an
        // adapter.
        initVars(getView());
//        Get data
        final Intent intent = NetworkDaoService.newIntent(getActivity(), "getAllResults", Game.class);
        getActivity().startService(intent);
        // The id matches MyFixturesFragment's, but each fragment has its own LoaderManager, so
        // their loaders stay apart.
        getLoaderManager().initLoader(R.id.multiple_dao_loader_id_2, null, loaderCallbacks);
    }

    private void initVars(View view)
    {
//        Set up recycler view
        rvResults = (RecyclerView) view.findViewById(R.id.rvResults);
        rvResults.setHasFixedSize(true);
//        Build layout manager and add to recycler view
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvResults.setLayoutManager(llm);

//        Set adapter with empty list
        rvResults.setAdapter(new ResultAdapter(new ArrayList<Game>()));
    }
}
