/*
 * Shows live scores, one row per Game, with both team names, both scores as text and both logos
 * loaded by Picasso from the team logo path. Fonts are applied once when a holder is created, so
 * binding only sets text and images.
 */
package com.jalrelix.redzone.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrelix.redzone.R;
import com.jalrelix.redzone.models.Game;
import com.jalrelix.redzone.utils.FontManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LiveScoreAdapter extends RecyclerView.Adapter<LiveScoreAdapter.LiveScoreViewHolder> {

    /**
     * Kept by reference; getItemCount and binding read it directly, so changes to the list show up
     * only after a notify call on this adapter.
     */
    private ArrayList<Game> scoreList;

    public LiveScoreAdapter(ArrayList<Game> scoreList) {
        this.scoreList = scoreList;
    }

    @Override
    public int getItemCount() {
        return scoreList.size();
    }

    @Override
    public void onBindViewHolder(LiveScoreViewHolder liveScoreViewHolder, int position) {
        Game game = scoreList.get(position);
        // The holder records the game, and its views are then filled from the same object.
        liveScoreViewHolder.bindElement(game);

        liveScoreViewHolder.tvHomeTeam.setText(game.getStrHomeTeamName());
        liveScoreViewHolder.tvAwayTeam.setText(game.getStrAwayTeamName());
        // Scores are strings from the model and are shown exactly as the Game holds them.
        liveScoreViewHolder.tvHomeTeamScore.setText(game.getStrHomeScore());
        liveScoreViewHolder.tvAwayTeamScore.setText(game.getStrAwayScore());

        //Load Home logo
        Picasso.with(liveScoreViewHolder.ivHome.getContext())
                .load("http://webservices.example/uploads/teamlogosbig/" + game.getStrHomeTeamLogo())
                .into(liveScoreViewHolder.ivHome);

        // Load Away logo
        Picasso.with(liveScoreViewHolder.ivAway.getContext())
                .load("http://webservices.example/uploads/teamlogosbig/" + game.getStrAwayTeamLogo())
                .into(liveScoreViewHolder.ivAway);
    }

    @Override
    public LiveScoreViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params for the row XML.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listitem_livescore, viewGroup, false);

        return new LiveScoreViewHolder(itemView);
    }

    public class LiveScoreViewHolder extends RecyclerView.ViewHolder {
        protected Game game;
        protected TextView tvHomeTeam;
        protected TextView tvHomeTeamScore;
        protected ImageView ivHome;
        protected TextView tvAwayTeam;
        protected TextView tvAwayTeamScore;
        protected ImageView ivAway;

        public LiveScoreViewHolder(View itemView) {
            super(itemView);

            tvHomeTeam = (TextView) itemView.findViewById(R.id.tvHome);
            tvHomeTeamScore = (TextView) itemView.findViewById(R.id.tvHomeScore);
            ivHome = (ImageView) itemView.findViewById(R.id.ivHome);

            tvAwayTeam = (TextView) itemView.findViewById(R.id.tvAway);
            tvAwayTeamScore = (TextView) itemView.findViewById(R.id.tvAwayScore);
            ivAway = (ImageView) itemView.findViewById(R.id.ivAway);

            // Team names use the light face and scores the black italic face, each looked up
            // through FontManager once per holder.
            tvHomeTeam.setTypeface(FontManager.getTypefaceWithName(itemView.getContext(), "Gotham-Light.ttf"));
            tvAwayTeam.setTypeface(FontManager.getTypefaceWithName(itemView.getContext(), "Gotham-Light.ttf"));

            tvHomeTeamScore.setTypeface(FontManager.getTypefaceWithName(itemView.getContext(), "Gotham-BlackItalic.ttf"));
            tvAwayTeamScore.setTypeface(FontManager.getTypefaceWithName(itemView.getContext(), "Gotham-BlackItalic.ttf"));
        }

        public void bindElement(Game game) {
            this.game = game;
        }

    }
}
