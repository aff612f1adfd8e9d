/*
 * Shows a list of finished games in a RecyclerView, one row per game with week, date, both scores
 * and both team logos. The constructor formats each game's date once and keeps the text in a map
 * keyed by game id, so binding a row only looks that text up. onCreateViewHolder inflates a row
 * and its holder applies fonts once per view. onBindViewHolder then fills the text and starts
 * Picasso logo loads each time a row is shown or recycled.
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

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {

    private ArrayList<Game> resultList;
    /**
     * Formatted date text per game id, filled only in the constructor. Two games with the same id
     * share one entry, and the later game in the list wins.
     */
    private HashMap<Integer, Spanned> dateMap;

    public ResultAdapter(ArrayList<Game> resultList) {
        this.resultList = resultList;

        // The formats use the default locale, so names follow the device language. EEEE gives the
        // full weekday name and MMMM the full month name. d gives the day number with no leading
        // zero, which is parsed back to an int for the suffix helper.
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
        SimpleDateFormat dayNumericalFormat = new SimpleDateFormat("d");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
        dateMap = new HashMap<>();

        for (Game game : resultList) {
            Calendar calendar = Calendar.getInstance();
            // Seconds to milliseconds. 1000L keeps the product in long, as real dates overflow int.
            // The default time zone and locale decide the day and the names.
            calendar.setTimeInMillis(game.getDtFixture() * 1000L);
            Date objDate = calendar.getTime();
            // The string is "weekday, month " followed by the helper's day text. Html.fromHtml
            // turns any HTML tags in it into styled spans.
            String strDate = dayFormat.format(objDate) + ", " + monthFormat.format(objDate) + " "
                    + RedzoneUtils.getDayOfMonthSuffixWithSuperscript(Integer.parseInt(dayNumericalFormat.format(objDate)));
            dateMap.put(game.getIdGame(), Html.fromHtml(strDate));
        }
    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }

    @Override
    public void onBindViewHolder(ResultViewHolder resultViewHolder, int position) {
        Game game = resultList.get(position);

        resultViewHolder.bindElement(game);
        // String.valueOf on the Spanned calls toString, which drops any styling, so this line
        // shows the date as plain text. For week 3 the text reads "WK 3 - " followed by the date.
        resultViewHolder.tvWeek.setText("WK " + String.valueOf(game.getIntWeekNo()) + " - " + String.valueOf(dateMap.get(game.getIdGame())));
        resultViewHolder.tvHomeScore.setText(game.getStrHomeScore());
        resultViewHolder.tvAwayScore.setText(game.getStrAwayScore());

        // A logo name ending in .png is requested as .jpg, from the left folder for the home team
        // and the right folder for the away team. fit() makes Picasso wait until the ImageView is
        // measured and then scale to its size.
        Picasso.with(resultViewHolder.ivHomeLogo.getContext())
                .load("http://webservices.sportsapp.example/uploads/teamlogosbig/left/" + game.getStrHomeTeamLogo().replace(".png", ".jpg"))
                .fit()
                .into(resultViewHolder.ivHomeLogo);

        Picasso.with(resultViewHolder.ivAwayLogo.getContext())
                .load("http://webservices.sportsapp.example/uploads/teamlogosbig/right/" + game.getStrAwayTeamLogo().replace(".png", ".jpg"))
                .fit()
                .into(resultViewHolder.ivAwayLogo);
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listitem_result, viewGroup, false);

        return new ResultViewHolder(itemView);
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {

        protected Game game;
        protected TextView tvWeek;
        protected TextView tvFinal;
        protected TextView tvHomeScore;
        protected TextView tvAwayScore;
        protected ImageView ivHomeLogo;
        protected ImageView ivAwayLogo;

        /**
         * Views are looked up and fonts applied once per inflated row, so rebinding a recycled row
         * repeats neither step.
         */
        public ResultViewHolder(View v) {
            super(v);
            tvWeek = (TextView) v.findViewById(R.id.tvWeek);
            tvFinal = (TextView) v.findViewById(R.id.tvFinal);
            tvHomeScore = (TextView) v.findViewById(R.id.tvHomeScore);
            tvAwayScore = (TextView) v.findViewById(R.id.tvAwayScore);
            ivHomeLogo = (ImageView) v.findViewById(R.id.ivHomeLogo);
            ivAwayLogo = (ImageView) v.findViewById(R.id.ivAwayLogo);

            tvWeek.setTypeface(FontManager.getTypefaceWithName(v.getContext(), "Gotham-BlackItalic.ttf"));
            tvFinal.setTypeface(FontManager.getTypefaceWithName(v.getContext(), "Gotham-Book.ttf"));
            tvHomeScore.setTypeface(FontManager.getTypefaceWithName(v.getContext(), "Gotham-BlackItalic.ttf"));
            tvAwayScore.setTypeface(FontManager.getTypefaceWithName(v.getContext(), "Gotham-BlackItalic.ttf"));
        }

        public void bindElement(Game game) {
            this.game = game;
        }
    }

}
