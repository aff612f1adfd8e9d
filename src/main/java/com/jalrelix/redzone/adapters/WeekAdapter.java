/*
 * Shows a list of week labels, gives the current week a distinct font and colour, and reports taps
 * to a listener. Each label must be "wk " followed by a number. Binding strips that prefix to get
 * the week number the holder keeps for clicks. A tap sets the adapter's current week, redraws
 * every label so the old and new highlights swap, and then calls the listener with that week.
 */
package com.jalrelix.redzone.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrelix.redzone.R;
import com.jalrelix.redzone.utils.FontManager;

import java.util.ArrayList;

public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.WeekViewHolder> {

    private ArrayList<String> weekList;
    private WeekChangedListener listener;
    private int intCurrentWeek;
    /**
     * Both colours are resolved on first use and cached. A value of 0 means not loaded yet, so a
     * resource colour that is exactly 0 is looked up again on each bind.
     */
    private int redzoneRed, textColour;

    public interface WeekChangedListener {
        void onWeekChanged(int intWeek);
    }

    public WeekAdapter(int intWeek, ArrayList<String> weekList, WeekChangedListener listener) {
        intCurrentWeek = intWeek;
        this.weekList = weekList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return weekList.size();
    }

    @Override
    public void onBindViewHolder(WeekViewHolder weekViewHolder, int position) {
        String strWeek = weekList.get(position);

        // Integer.parseInt throws NumberFormatException for any label that is not "wk " plus
        // digits. For example, "wk 12" gives 12.
        weekViewHolder.bindWeek(Integer.parseInt(strWeek.replace("wk ", "")));

        // The comparison is on strings, so a label "wk 05" would not be highlighted for current
        // week 5, even though it parses to 5.
        if (strWeek.replace("wk ", "").equals(String.valueOf(intCurrentWeek))) {
            weekViewHolder.tvWeek.setTypeface(FontManager.getTypefaceWithName(weekViewHolder.tvWeek.getContext(), "Gotham-BlackItalic.ttf"));

            if (redzoneRed == 0) {
                redzoneRed = weekViewHolder.tvWeek.getContext().getResources().getColor(R.color.app_color_primary);
            }

            weekViewHolder.tvWeek.setTextColor(redzoneRed);
        } else {
            weekViewHolder.tvWeek.setTypeface(FontManager.getTypefaceWithName(weekViewHolder.tvWeek.getContext(), "Gotham-Book.ttf"));

            if (textColour == 0) {
                textColour = weekViewHolder.tvWeek.getContext().getResources().getColor(R.color.text_colour);
            }

            weekViewHolder.tvWeek.setTextColor(textColour);
        }

        weekViewHolder.tvWeek.setText(weekList.get(position));
    }

    @Override
    public WeekViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listitem_week, viewGroup, false);

        return new WeekViewHolder(itemView);
    }

    public class WeekViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected int intWeek;
        protected TextView tvWeek;

        public WeekViewHolder(View v) {
            super(v);
            tvWeek = (TextView) v.findViewById(R.id.tvWeek);
            tvWeek.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The current week is set before the redraw so the new label is highlighted. The
            // listener is called after that, and a null listener throws here.
            intCurrentWeek = intWeek;
            notifyDataSetChanged();
            listener.onWeekChanged(intWeek);
        }

        public void bindWeek(int intWeek) {
            this.intWeek = intWeek;
        }
    }

}
