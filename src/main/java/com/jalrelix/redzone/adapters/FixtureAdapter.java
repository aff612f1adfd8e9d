/*
 * Lists one team's fixtures, one row per Game, each labelled with week number, a formatted date
 * and H or A, and showing the opponent's logo. Dates are formatted once in the constructor into a
 * map keyed by game ID, so binding only looks them up.
 */
package com.jalrelix.redzone.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrelix.redzone.R;
import com.jalrelix.redzone.models.Game;
import com.jalrelix.redzone.utils.FontManager;
import com.jalrelix.redzone.utils.RedzoneUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * This adapter produce info for the Fixtures list
 */
public class FixtureAdapter extends RecyclerView.Adapter<FixtureAdapter.FixtureViewHolder> {

    private ArrayList<Game> fixtureList;
    /**
     * Date label per game ID, built as HTML so the day suffix can carry superscript markup.
     */
    private HashMap<Integer, Spanned> dateMap;
    /**
     * The team whose fixtures these are; it decides home or away per row.
     */
    private int idTeam;

    public FixtureAdapter(int idTeam, ArrayList<Game> fixtureList) {
        this.idTeam = idTeam;
        this.fixtureList = fixtureList;

        // These formats use the device's default locale and time zone, so day and month names
        // follow those settings.
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
        SimpleDateFormat dayNumericalFormat = new SimpleDateFormat("d");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
        dateMap = new HashMap<>();

        for(Game game : fixtureList) {
            Calendar calendar = Calendar.getInstance();
            // dtFixture is in seconds and is multiplied by 1000 to get milliseconds, e.g. 1000000
            // becomes 1000000000; the long literal keeps the product in long range.
            calendar.setTimeInMillis(game.getDtFixture() * 1000L);
            Date objDate = calendar.getTime();

            // The day number is parsed back out of the "d" format to get an int; a Sunday on day 3
            // of March gives "Sunday, March " followed by the suffix helper's output for 3.
            String strDate = dayFormat.format(objDate) + ", " + monthFormat.format(objDate) + " " + RedzoneUtils.getDayOfMonthSuffixWithSuperscript(Integer.parseInt(dayNumericalFormat.format(objDate)));

            // Games that share an ID overwrite each other's entry in the map.
            dateMap.put(game.getIdGame(), Html.fromHtml(strDate));
        }
    }

    @Override
    public int getItemCount() {
        return fixtureList.size();
    }

    @Override
    public void onBindViewHolder(FixtureViewHolder fixtureViewHolder, int position) {
        Game game = fixtureList.get(position);
        fixtureViewHolder.bindElement(game);

        // When the chosen team is at home, the row ends in "H" and shows the away team's logo,
        // i.e. the opponent; otherwise it ends in "A" and shows the home team's logo, e.g. "WK 5 -
        // <date> - H".
        if(idTeam == game.getIdHomeTeam()){
            fixtureViewHolder.tvWeek.setText("WK " + String.valueOf(game.getIntWeekNo()) + " - " + String.valueOf(dateMap.get(game.getIdGame())) + " - H");

            Picasso.with(fixtureViewHolder.ivLogo.getContext())
                    .load("http://webservices.example/uploads/teamlogosbig/" + game.getStrAwayTeamLogo())
                    .into(fixtureViewHolder.ivLogo);
        }else{
            fixtureViewHolder.tvWeek.setText("WK " + String.valueOf(game.getIntWeekNo()) + " - " + String.valueOf(dateMap.get(game.getIdGame())) + " - A");

            Picasso.with(fixtureViewHolder.ivLogo.getContext())
                    .load("http://webservices.example/uploads/teamlogosbig/" + game.getStrHomeTeamLogo())
                    .into(fixtureViewHolder.ivLogo);
        }
    }

    @Override
    public FixtureViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the row XML's layout params apply.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listitem_fixture, viewGroup, false);

        return new FixtureViewHolder(itemView);
    }

    public class FixtureViewHolder extends RecyclerView.ViewHolder {
        protected Game game;
        protected TextView tvWeek;
        protected ImageView ivLogo;

        public FixtureViewHolder(View itemView) {
            super(itemView);

            tvWeek = (TextView) itemView.findViewById(R.id.tvWeek);
            ivLogo = (ImageView) itemView.findViewById(R.id.ivLogo);

            // The typeface is set once per holder, not on every bind.
            tvWeek.setTypeface(FontManager.getTypefaceWithName(itemView.getContext(), "Gotham-BlackItalic.ttf"));
        }

        public void bindElement(Game game) {
            this.game = game;
        }

    }
}
