/*
 * Shows standings for 32 teams with the user's own division placed first. onActivityCreated shows
 * the progress bar, and initVars turns the conference-division id from TeamManager into
 * arrDivisionOrder. It then asks NetworkDaoService to fetch standings and starts a loader over the
 * stored Standing rows. onLoadFinished wraps the rows in a StandingAdapter with arrDivisionOrder
 * and the user's team id, then hides the progress bar.
 */
package com.jalrelix.redzone.fragments;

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
import com.jalrelix.redzone.adapters.StandingAdapter;
import com.jalrelix.redzone.application.TeamManager;
import com.jalrelix.redzone.models.Standing;
import com.jalrelix.services.NetworkDaoService;

import java.util.ArrayList;
import java.util.Arrays;

public class StandingsFragment extends Fragment {

    private ArrayList<Standing> arrStandings;
    private RecyclerView rvStandings;
    private StandingAdapter adapter;
    /**
     * Eight division ids in display order, passed to the adapter; arrAFC and arrNFC each list one
     * conference's four ids as north, east, south, west.
     */
    private int[] arrDivisionOrder;
    private int[] arrAFC;
    private int[] arrNFC;

    public StandingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_standings, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((RedzoneActivity) getActivity()).setToolbarTitle(getActivity().getString(R.string.standings));
        ((RedzoneActivity) getActivity()).shouldShowProgressBar(true);

        initVars(getView());

        // The fetch request goes to NetworkDaoService while the loader reads Standing rows through
        // DAOLoader; initLoader reuses an existing loader with this id, for example after
        // rotation, instead of creating a new one.
        getActivity().startService(NetworkDaoService.newIntent(getActivity(), "getAllStandings", Standing.class));
        getLoaderManager().initLoader(R.id.multiple_dao_loader_id_3, null, loaderCallbacks);
    }

    private void initVars(View view) {
        arrDivisionOrder = new int[8];
        arrAFC = new int[]{Standing.DIVISION_AFC_NORTH, Standing.DIVISION_AFC_EAST, Standing.DIVISION_AFC_SOUTH, Standing.DIVISION_AFC_WEST};
        arrNFC = new int[]{Standing.DIVISION_NFC_NORTH, Standing.DIVISION_NFC_EAST, Standing.DIVISION_NFC_SOUTH, Standing.DIVISION_NFC_WEST};

        // The id serves as a 1-based position: values below DIVISION_NFC_NORTH index arrAFC,
        // higher ones index arrNFC after subtracting 4, so the copyOfRange bounds need it to be
        // from 1 to 8.
        int intMyConferenceDivision = TeamManager.getInstance().getIdConference(getActivity());

        // Rotate the divisions so the user's own division comes first, followed by the rest of its conference
        if (intMyConferenceDivision < Standing.DIVISION_NFC_NORTH) {
            // North already leads its conference, so the AFC block is copied unchanged.
            if (intMyConferenceDivision == Standing.DIVISION_AFC_NORTH) {
                System.arraycopy(arrAFC, 0, arrDivisionOrder, 0, arrAFC.length);
                System.arraycopy(arrNFC, 0, arrDivisionOrder, arrAFC.length, arrNFC.length);
            } else {
                // Example for id 3: the first half is arrAFC[2..3], south and west, and the second
                // half arrAFC[0..1], north and east, so the order is south, west, north, east,
                // then the four NFC ids.
                int[] arrFirstHalf = Arrays.copyOfRange(arrAFC, intMyConferenceDivision - 1, arrAFC.length);
                int[] arrSecondHalf = Arrays.copyOfRange(arrAFC, 0, intMyConferenceDivision - 1);
                System.arraycopy(arrFirstHalf, 0, arrDivisionOrder, 0, arrFirstHalf.length);
                System.arraycopy(arrSecondHalf, 0, arrDivisionOrder, arrFirstHalf.length, arrSecondHalf.length);
                System.arraycopy(arrNFC, 0, arrDivisionOrder, arrAFC.length, arrNFC.length);
            }

        } else {
            // Shifts an NFC id to its 1-based position in arrNFC.
            intMyConferenceDivision -= 4;
            if (intMyConferenceDivision == 1) {
                System.arraycopy(arrNFC, 0, arrDivisionOrder, 0, arrNFC.length);
                System.arraycopy(arrAFC, 0, arrDivisionOrder, arrNFC.length, arrAFC.length);
            } else {
                // For division 7 (now 3): {7,8} then {5,6}, giving {7,8,5,6,1,2,3,4}.
                int[] arrFirstHalf = Arrays.copyOfRange(arrNFC, intMyConferenceDivision - 1, arrNFC.length);
                int[] arrSecondHalf = Arrays.copyOfRange(arrNFC, 0, intMyConferenceDivision - 1);
                System.arraycopy(arrFirstHalf, 0, arrDivisionOrder, 0, arrFirstHalf.length);
                System.arraycopy(arrSecondHalf, 0, arrDivisionOrder, arrFirstHalf.length, arrSecondHalf.length);
                System.arraycopy(arrAFC, 0, arrDivisionOrder, arrNFC.length, arrAFC.length);
            }
        }

        rvStandings = (RecyclerView) view.findViewById(R.id.rvStandings);
        rvStandings.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvStandings.setLayoutManager(llm);
    }

    private LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>> loaderCallbacks = new LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>>() {
        @Override
        public Loader<ArrayList<DatabaseAccessObject>> onCreateLoader(int id, Bundle args) {
            // Rows come sorted by division id, then by winning percentage from highest to lowest
            // within each division.
            return new DAOLoader.DAOLoaderBuilder(getActivity(), Standing.class)
                    .strOrderBy("idConferenceDivision ASC, strWinningPercentage DESC")
                    .createLoader();
        }

        @Override
        public void onLoadFinished(Loader<ArrayList<DatabaseAccessObject>> loader, ArrayList<DatabaseAccessObject> data) {
            // Only a complete set of 32 rows builds a new adapter; any other count, such as an
            // empty result, leaves the list as it was, while the progress bar is hidden in either
            // case.
            if (data.size() == 32) {
                arrStandings = new ArrayList<>();
                for (DatabaseAccessObject objData : data) {
                    arrStandings.add((Standing) objData);
                }
                adapter = new StandingAdapter(getActivity(), arrStandings, arrDivisionOrder, TeamManager.getInstance().getIdTeam(getActivity()));
                rvStandings.setAdapter(adapter);
            }
            ((RedzoneActivity) getActivity()).shouldShowProgressBar(false);
        }

        @Override
        public void onLoaderReset(Loader<ArrayList<DatabaseAccessObject>> loader) {

        }
    };

}
