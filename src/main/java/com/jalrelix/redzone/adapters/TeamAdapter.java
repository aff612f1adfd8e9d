/*
 * Shows teams as a selectable list and, once a row is confirmed, saves that team and moves to the
 * next screen. Selection lives on the Team objects through their selected flag. onBindViewHolder
 * reads that flag to colour the row and show or hide the button. A tap anywhere else in a row
 * rewrites the flags across the whole list and redraws it, so after any such tap at most one team
 * is selected. Tapping the button stores the team through TeamManager, starts NavigationActivity
 * and finishes the hosting activity.
 */
package com.jalrelix.redzone.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrelix.redzone.R;
import com.jalrelix.redzone.activities.NavigationActivity;
import com.jalrelix.redzone.activities.RedzoneActivity;
import com.jalrelix.redzone.application.TeamManager;
import com.jalrelix.redzone.models.Team;
import com.jalrelix.redzone.utils.FontManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.TeamViewHolder> {

    private ArrayList<Team> teamsList;

    public TeamAdapter(ArrayList<Team> teamsList) {
        this.teamsList = teamsList;
    }

    @Override
    public int getItemCount() {
        return teamsList.size();
    }

    @Override
    public void onBindViewHolder(TeamViewHolder viewHolder, int position) {
        Team team = teamsList.get(position);

        viewHolder.bindElement(team);
        viewHolder.tvTeamName.setText(team.getStrTeamName());

        Picasso.with(viewHolder.ivTeam.getContext())
                .load("http://webservices.sportsapp.example/uploads/teamlogosbig/" + team.getStrTeamLogo())
                .centerInside()
                .fit()
                .into(viewHolder.ivTeam);

        // Recycled views keep their previous row's colour and button state, so both branches set
        // them. Colour 0 is transparent. INVISIBLE keeps the button's layout space, so row height
        // does not change with selection.
        if (team.isBlnSelected()) {
            viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getContext().getResources().getColor(R.color.app_color_primary));
            viewHolder.btnLetsGo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemView.setBackgroundColor(0);
            viewHolder.btnLetsGo.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public TeamViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listitem_team, viewGroup, false);

        return new TeamViewHolder(itemView);
    }

    public class TeamViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected Team team;
        protected TextView tvTeamName;
        protected ImageView ivTeam;
        protected Button btnLetsGo;

        public TeamViewHolder(View v) {
            super(v);
            tvTeamName = (TextView) v.findViewById(R.id.tvTeam);
            ivTeam = (ImageView) v.findViewById(R.id.ivTeam);
            btnLetsGo = (Button) v.findViewById(R.id.btnLetsGo);

            tvTeamName.setTypeface(FontManager.getTypefaceWithName(v.getContext(), "Gotham-Light.ttf"));
            btnLetsGo.setTypeface(FontManager.getTypefaceWithName(v.getContext(), "Gotham-MediumItalic.ttf"));

            // The logo, name, button and the whole row all route to onClick. The button's id picks
            // the save path, and every other id falls into the toggle.
            ivTeam.setOnClickListener(this);
            tvTeamName.setOnClickListener(this);
            btnLetsGo.setOnClickListener(this);
            v.setOnClickListener(this);
        }

        public void bindElement(Team team) {
            this.team = team;
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();

            switch (v.getId()) {
                case R.id.btnLetsGo:
                    // saveTeam uses commit, so the choice is written before the next activity
                    // starts.
                    TeamManager.getInstance().saveTeam(context, team);
                    Intent intent = new Intent(context, NavigationActivity.class);
                    context.startActivity(intent);
                    ((RedzoneActivity) context).finish();
                    break;
                default:
                    // Teams are matched by id, not by reference. Tapping the selected team clears
                    // it, and tapping another selects that team and clears the rest. For example,
                    // with teams 1 and 2 and team 1 selected, tapping team 2 sets team 1 to false
                    // and team 2 to true.
                    for (Team objTeam : teamsList) {
                        if (objTeam.getIdTeam() != team.getIdTeam()) {
                            objTeam.setBlnSelected(false);
                        } else {
                            objTeam.setBlnSelected(!objTeam.isBlnSelected());
                        }
                    }

                    // Every row is redrawn because one tap can change the state of two rows.
                    notifyDataSetChanged();
                    break;
            }
        }
    }
}
