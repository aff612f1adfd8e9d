/*
 * Draws two six-row playoff seeding tables, one per conference, from standings stored in the local
 * database. onActivityCreated sets the title, binds and styles views, starts a network service for
 * "getPlayoffPicture", starts a loader for teams with playoff rank 1 to 6, and shows the progress
 * bar. When the loader returns exactly twelve rows, they are split by division id. buildTable then
 * writes each half into its table, filling the heading through buildTableHeading and each row
 * through buildTableRow. The two colours resolved in initVars are shared by the heading and row
 * code.
 */
package com.jalrelix.redzone.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalrelix.database.DAOLoader;
import com.jalrelix.database.DatabaseAccessObject;
import com.jalrelix.redzone.R;
import com.jalrelix.redzone.activities.RedzoneActivity;
import com.jalrelix.redzone.models.Standing;
import com.jalrelix.redzone.utils.CustomTypefaceSpan;
import com.jalrelix.redzone.utils.FontManager;
import com.jalrelix.services.NetworkDaoService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PlayoffFragment extends Fragment{

    //views
    private TableLayout tlAFC;
    private TableLayout tlNFC;
    /**
     * Legend symbols and their explanations. Only their fonts are set here; their text comes from
     * the layout.
     */
    private TextView tvKeySymbol1;
    private TextView tvKeySymbol2;
    private TextView tvKeySymbol3;
    private TextView tvKeySymbol4;
    private TextView tvKeyExp1;
    private TextView tvKeyExp2;
    private TextView tvKeyExp3;
    private TextView tvKeyExp4;
    /**
     * tvWildcardRed is bound to the AFC view and tvWildcardBlue to the NFC view. Only their font
     * is set in this code.
     */
    private TextView tvWildcardBlue;
    private TextView tvWildcardRed;

    /**
     * Resolved once in initVars, so they must be set before the loader delivers. Red marks
     * divisions below DIVISION_NFC_NORTH and playoff symbols; blue marks the other divisions.
     */
    private int redzoneRed;
    private int redzoneBlue;

    private LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>> loaderCallbacks = new LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>>() {
        @Override
        public Loader<ArrayList<DatabaseAccessObject>> onCreateLoader(int id, Bundle args) {
            // Selects standings with intPlayoffRank at most 6, sorted ascending. Seeds of both
            // conferences therefore interleave by rank: both rank-1 teams, then both rank-2 teams,
            // and so on. The query does not fix the order within a rank.
            return  new DAOLoader.DAOLoaderBuilder(getActivity(), Standing.class)
                        .strSelection("intPlayoffRank<=?")
                        .arrSelectionArgs(new String[]{String.valueOf(6)})
                        .strOrderBy("intPlayoffRank ASC")
                        .createLoader();
        }

        // Called with every load result. For any count other than twelve, for example eight rows
        // while the database is still filling, neither table is built or made visible here, and
        // the progress bar stays on.
        @Override
        public void onLoadFinished(Loader<ArrayList<DatabaseAccessObject>> loader,
                                   ArrayList<DatabaseAccessObject> data) {
            //Build the tables only once all six seeds of both conferences are present
            if (data.size()==12){

                // The split keeps the query order, so each list runs from seed 1 to seed 6.
                // Division ids below DIVISION_NFC_NORTH go to the AFC list and the rest to the NFC
                // list.
                ArrayList<Standing> arrAFC = new ArrayList<>();
                ArrayList<Standing> arrNFC = new ArrayList<>();
                for (DatabaseAccessObject objData: data){
                    Standing standing = (Standing) objData;
                    if (standing.getIdConferenceDivision()<Standing.DIVISION_NFC_NORTH){
                        arrAFC.add(standing);
                    }else{
                        arrNFC.add(standing);
                    }
                }

                // buildTable reads indexes 0 to 5, so each conference list needs at least six
                // entries. Twelve rows split six and six when each conference supplies seeds 1 to
                // 6.
                buildTable(tlAFC, arrAFC);
                buildTable(tlNFC, arrNFC);
            }


        }

        // Hides the progress bar when the loader is reset; the tables are not cleared.
        @Override
        public void onLoaderReset(Loader<ArrayList<DatabaseAccessObject>> loader) {
            ((RedzoneActivity) getActivity()).shouldShowProgressBar(false);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_playoff, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((RedzoneActivity)getActivity()).setToolbarTitle(getActivity().getString(R.string.playoff_picture));

        // initVars must run before initLoader so the tables and colours exist when the loader
        // delivers data it already holds.
        initVars(getView());

        //Launch a service to load items from the network
        getActivity().startService(NetworkDaoService.newIntent(getActivity(), "getPlayoffPicture", Standing.class));
        //Initialize the loader which will load items from db
        getLoaderManager().initLoader(R.id.multiple_dao_loader_id_2, null, loaderCallbacks);

        ((RedzoneActivity)getActivity()).shouldShowProgressBar(true);
    }

    private void initVars(View view) {
        //initialize views
        tlAFC = (TableLayout) view.findViewById(R.id.tlAFC);
        tlNFC = (TableLayout) view.findViewById(R.id.tlNFC);

        tvKeySymbol1 = (TextView) view.findViewById(R.id.tvKeySymbol1);
        tvKeySymbol2 = (TextView) view.findViewById(R.id.tvKeySymbol2);
        tvKeySymbol3 = (TextView) view.findViewById(R.id.tvKeySymbol3);
        tvKeySymbol4 = (TextView) view.findViewById(R.id.tvKeySymbol4);

        tvKeyExp1 = (TextView) view.findViewById(R.id.tvKeyExp1);
        tvKeyExp2 = (TextView) view.findViewById(R.id.tvKeyExp2);
        tvKeyExp3 = (TextView) view.findViewById(R.id.tvKeyExp3);
        tvKeyExp4 = (TextView) view.findViewById(R.id.tvKeyExp4);

        tvWildcardRed = (TextView) view.findViewById(R.id.tvWildcardAFC);
        tvWildcardBlue = (TextView) view.findViewById(R.id.tvWildcardNFC);

        tvKeyExp1.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
        tvKeyExp2.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
        tvKeyExp3.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
        tvKeyExp4.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
        tvKeySymbol1.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-BlackItalic.ttf"));
        tvKeySymbol2.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-BlackItalic.ttf"));
        tvKeySymbol3.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-BlackItalic.ttf"));
        tvKeySymbol4.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-BlackItalic.ttf"));
        tvWildcardRed.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-BlackItalic.ttf"));
        tvWildcardBlue.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-BlackItalic.ttf"));

        redzoneRed = getResources().getColor(R.color.app_color_primary);
        redzoneBlue = getResources().getColor(R.color.redzone_blue);

    }



    /**
     * The first standing decides the heading colour and name. Rows 1 to 6 then receive the
     * standings in list order, so row 1 gets seed 1. Each call hides the progress bar and shows
     * its table, so with both conferences the bar is hidden twice.
     */
    private void buildTable(TableLayout tableLayout, ArrayList<Standing> arrStanding){
        buildTableHeading(tableLayout, arrStanding.get(0));
        //Get the rows
        TableRow trRow1 = (TableRow) tableLayout.findViewById(R.id.tvRow1);
        TableRow trRow2 = (TableRow) tableLayout.findViewById(R.id.tvRow2);
        TableRow trRow3 = (TableRow) tableLayout.findViewById(R.id.tvRow3);
        TableRow trRow4 = (TableRow) tableLayout.findViewById(R.id.tvRow4);
        TableRow trRow5 = (TableRow) tableLayout.findViewById(R.id.tvRow5);
        TableRow trRow6 = (TableRow) tableLayout.findViewById(R.id.tvRow6);

        buildTableRow(trRow1, arrStanding.get(0));
        buildTableRow(trRow2, arrStanding.get(1));
        buildTableRow(trRow3, arrStanding.get(2));
        buildTableRow(trRow4, arrStanding.get(3));
        buildTableRow(trRow5, arrStanding.get(4));
        buildTableRow(trRow6, arrStanding.get(5));

        ((RedzoneActivity) getActivity()).shouldShowProgressBar(false);
        // The table is made visible only after its heading and all six rows are filled.
        tableLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Uses the same division-id test as the split in onLoadFinished. A list built from AFC entries
     * therefore always gets a red heading, and an NFC list a blue one.
     */
    private void buildTableHeading(TableLayout tableLayout, Standing standing) {
        TextView tvDivisionName = (TextView) tableLayout.findViewById(R.id.tvDivisionName);
        View dividerView = tableLayout.findViewById(R.id.headingDivider);
        TextView tvWinHeading = (TextView) tableLayout.findViewById(R.id.tvWinHeading);
        TextView tvTieHeading = (TextView) tableLayout.findViewById(R.id.tvTieHeading);
        TextView tvLossHeading = (TextView) tableLayout.findViewById(R.id.tvLossHeading);
        TextView tvPercentHeading = (TextView) tableLayout.findViewById(R.id.tvPercentileHeading);
        TextView tvDivHeading = (TextView) tableLayout.findViewById(R.id.tvDivHeading);
        TextView tvConHeading = (TextView) tableLayout.findViewById(R.id.tvConHeading);

        tvDivisionName.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-BlackItalic.ttf"));

        tvWinHeading.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
        tvTieHeading.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
        tvLossHeading.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
        tvPercentHeading.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
        tvDivHeading.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
        tvConHeading.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));

        if (standing.getIdConferenceDivision()<Standing.DIVISION_NFC_NORTH){
            tvDivisionName.setTextColor(redzoneRed);
            tvWinHeading.setTextColor(redzoneRed);
            tvLossHeading.setTextColor(redzoneRed);
            tvTieHeading.setTextColor(redzoneRed);
            tvPercentHeading.setTextColor(redzoneRed);
            tvDivHeading.setTextColor(redzoneRed);
            tvConHeading.setTextColor(redzoneRed);
            dividerView.setBackgroundColor(redzoneRed);
        }else{
            tvDivisionName.setTextColor(redzoneBlue);
            tvWinHeading.setTextColor(redzoneBlue);
            tvLossHeading.setTextColor(redzoneBlue);
            tvTieHeading.setTextColor(redzoneBlue);
            tvPercentHeading.setTextColor(redzoneBlue);
            tvDivHeading.setTextColor(redzoneBlue);
            tvConHeading.setTextColor(redzoneBlue);
            dividerView.setBackgroundColor(redzoneBlue);
        }

        // Keeps only the text before the first space, so a division named "AFC West" shows "AFC".
        // A name without spaces is shown whole.
        tvDivisionName.setText(standing.getStrDivision().split(" ")[0]);
    }


    /**
     * Fills one row's logo, record columns and team name from a single standing. Fonts are set
     * again on every call.
     */
    private void buildTableRow(TableRow tableRow, Standing standing){

        ImageView ivTeam = (ImageView) tableRow.findViewById(R.id.ivTeam);
        TextView tvTeam = (TextView) tableRow.findViewById(R.id.tvTeamName);
        TextView tvWin = (TextView) tableRow.findViewById(R.id.tvWin);
        TextView tvLoss = (TextView) tableRow.findViewById(R.id.tvLoss);
        TextView tvTie = (TextView) tableRow.findViewById(R.id.tvTie);
        TextView tvDiv = (TextView) tableRow.findViewById(R.id.tvDiv);
        TextView tvCon = (TextView) tableRow.findViewById(R.id.tvCon);
        TextView tvPercentile = (TextView) tableRow.findViewById(R.id.tvPercentile);

        tvTeam.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
        tvWin.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
        tvLoss.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
        tvTie.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
        tvPercentile.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
        tvDiv.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
        tvCon.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));


        // The logo loads asynchronously from the server's team-logos folder plus the team's logo
        // file name.
        Picasso.with(ivTeam.getContext()).load("http://webservices.app.example/uploads/teamlogosbig/" + standing.getStrTeamLogo()).into(ivTeam);
        tvWin.setText(standing.getStrWins());
        tvLoss.setText(standing.getStrLosses());
        tvTie.setText(standing.getStrTies());
        tvPercentile.setText(standing.getStrWinningPercentage());
        // The division and conference records join two int getters with a hyphen, so 4 wins and 2
        // losses shows "4-2".
        tvDiv.setText(standing.getIntDivStatsWin() + "-" + standing.getIntDivStatsLost());
        tvCon.setText(standing.getIntConfStatsWin() + "-" + standing.getIntConfStatsLost());


        // The short name's length locates the playoff symbol inside the combined text.
        int intNameLength = standing.getStrShortName().length();

        // A null or empty symbol falls through to the plain short name.
        if (standing.getStrPlayoffSymbol()!=null && standing.getStrPlayoffSymbol().length()>0){
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(standing.getStrShortName() + " " + standing.getStrPlayoffSymbol());
            // For short name "ABC" (length 3) and symbol "x", the text is "ABC x" and the span
            // covers index 4 to 5. That is the symbol's first character, which gets red and the
            // black-italic font; any further symbol characters keep the row's style.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(redzoneRed), intNameLength+1, intNameLength+2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new CustomTypefaceSpan("", FontManager.getTypefaceWithName(getActivity(), "Gotham-BlackItalic.ttf")), intNameLength + 1 , intNameLength + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            tvTeam.setText(spannableStringBuilder);
        } else {
            tvTeam.setText(standing.getStrShortName());
        }



    }




}
