/*
 * Shows a full-width dialog pinned to the bottom of the screen with up to four betting slots, each
 * filled from a stored Game with active odds. The view is inflated and bound, then a loader
 * queries at most four games ordered by fixture date. Its callback copies them into arrGames and
 * fills the slots in order through setBettingView. Each slot's button opens that game's betting
 * link in an external viewer, and the close icon dismisses the dialog.
 */
package com.jalrelix.redzone.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrelix.database.DAOLoader;
import com.jalrelix.database.DatabaseAccessObject;
import com.jalrelix.redzone.R;
import com.jalrelix.redzone.models.Game;
import com.jalrelix.redzone.utils.FontManager;

import java.util.ArrayList;

public class BettingDialogFragment extends DialogFragment implements View.OnClickListener{
    /**
     * Games from the most recent non-empty delivery, in fixture order; the game at index i fills
     * slot i+1.
     */
    private ArrayList<Game> arrGames;
    private TextView tvTitle;
    private ImageView ivClose;
    private RelativeLayout rlBet1;
    private RelativeLayout rlBet2;
    private RelativeLayout rlBet3;
    private RelativeLayout rlBet4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent full-screen theme drops the default dialog frame; onResume then sets the
        // window's real size and position.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_betting_large, container);
        Dialog dialog = getDialog();
        // The window feature is requested here, before the dialog receives the returned view as
        // its content, because requestFeature must come before content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog no longer dismiss it, so the close icon is the on-screen way
        // out.
        dialog.setCanceledOnTouchOutside(false);
        initVars(view);
        // The loader starts after initVars so the slot views already exist when the callback fills
        // them.
        getLoaderManager().initLoader(R.id.multiple_dao_loader_id_4, null, loaderCallbacks);

        return view;
    }

    private void initVars(View view){
        // A fresh empty list on each view creation. It holds the games of the last delivery.
        arrGames = new ArrayList<>();

        tvTitle = (TextView) view.findViewById(R.id.tvBettingTitle);
        ivClose = (ImageView)view.findViewById(R.id.ivClose);
        rlBet1 = (RelativeLayout) view.findViewById(R.id.rlBet1);
        rlBet2 = (RelativeLayout) view.findViewById(R.id.rlBet2);
        rlBet3 = (RelativeLayout) view.findViewById(R.id.rlBet3);
        rlBet4 = (RelativeLayout) view.findViewById(R.id.rlBet4);

        tvTitle.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-BoldItalic.ttf"));

        ivClose.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        // Width spans the screen and height wraps the slots; with bottom gravity the dialog sits
        // against the lower edge. Applying this in onResume puts it after the dialog's window is
        // set up.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener; any other id falls through with no
        // effect.
        switch(v.getId()){
            case R.id.ivClose:
                dismiss();
                break;
        }
    }

    private LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>> loaderCallbacks = new LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>>() {
        @Override
        public Loader<ArrayList<DatabaseAccessObject>> onCreateLoader(int id, Bundle args) {
            // Selects Game rows whose blnActiveOdd equals 1, earliest dtFixture first, capped at
            // four rows to match the four slots.
            return new DAOLoader.DAOLoaderBuilder(getActivity(), Game.class)
                    .strSelection("blnActiveOdd= ?") // only games with active odds
                    .arrSelectionArgs(new String[]{String.valueOf(1)})
                    .strOrderBy("dtFixture ASC")
                    .strLimit("4")
                    .createLoader();
        }

        @Override
        public void onLoadFinished(Loader<ArrayList<DatabaseAccessObject>> loader, ArrayList<DatabaseAccessObject> data) {
            // With the limit of four, this fills one slot per game that arrives, up to four.
            // Slots beyond the games stay unfilled. Each later delivery with games fills them again.
            if(data.size() > 0){
                // Clearing first keeps games from an earlier delivery from mixing with the new
                // ones.
                arrGames.clear();
                for(DatabaseAccessObject objData : data){
                    arrGames.add((Game) objData);
                }

                // Example: with two games, indexes 0 and 1 go to rlBet1 and rlBet2, and the checks
                // against sizes 2 and 3 both fail.
                setBettingView(rlBet1, arrGames.get(0));
                if(arrGames.size() > 1) setBettingView(rlBet2, arrGames.get(1));
                if(arrGames.size() > 2) setBettingView(rlBet3, arrGames.get(2));
                if(arrGames.size() > 3) setBettingView(rlBet4, arrGames.get(3));
            }
        }

        @Override
        public void onLoaderReset(Loader<ArrayList<DatabaseAccessObject>> loader) {

        }
    };

    /**
     * Child views are looked up inside the given slot, so each of the four slot layouts must
     * contain these same ids. The game is final so the button listener can read its link when
     * clicked.
     */
    private void setBettingView(ViewGroup viewGroup, final Game game){
        Button btnBetNow = (Button) viewGroup.findViewById(R.id.btnBetNow);
        TextView tvHomeTeam = (TextView) viewGroup.findViewById(R.id.tvHomeTeam);
        TextView tvHomeTeamOdds = (TextView) viewGroup.findViewById(R.id.tvHomeTeamOdds);
        TextView tvAwayTeam = (TextView) viewGroup.findViewById(R.id.tvAwayTeam);
        TextView tvAwayTeamOdds = (TextView) viewGroup.findViewById(R.id.tvAwayTeamOdds);

        btnBetNow.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-MediumItalic.ttf"));
        tvHomeTeam.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
        tvHomeTeamOdds.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
        tvAwayTeam.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
        tvAwayTeamOdds.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));

        tvHomeTeam.setText(game.getStrHomeTeamName());
        tvHomeTeamOdds.setText(game.getStrHomeBettingOdds());
        tvAwayTeam.setText(game.getStrAwayTeamName());
        tvAwayTeamOdds.setText(game.getStrAwayBettingOdds());

        btnBetNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // If parsing the link or starting a viewer throws, as when no installed app
                    // handles the intent, the catch shows a short toast instead.
                    i.setData(Uri.parse(game.getStrBettingLink()));
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(v.getContext(), "Unable to open link", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
