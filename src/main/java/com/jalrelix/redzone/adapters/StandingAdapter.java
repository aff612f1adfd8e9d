/*
 * Shows football standings as a list of division tables, one table per entry in a caller-supplied
 * division order, followed by a single key footer. The constructor does all the preparation once:
 * it resolves the theme colours, sorts every Standing into one of eight division buckets, and
 * builds a styled team-name string for each team that has a playoff symbol. Binding a content row
 * looks up the division for that position, takes the first four teams from its bucket and fills
 * four fixed table rows. Each row is highlighted when its team id matches the user's team passed
 * to the constructor. The two inner view holders find their child views and set their typefaces
 * once, when they are inflated.
 */
package com.jalrelix.redzone.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalrelix.redzone.R;
import com.jalrelix.redzone.models.Standing;
import com.jalrelix.redzone.utils.CustomTypefaceSpan;
import com.jalrelix.redzone.utils.FontManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The type arguments match the three item kinds: StandingViewHolder for division tables, a plain
 * RecyclerView.ViewHolder for headers (never created here), and FooterKeyViewHolder for the key
 * row.
 */
public class StandingAdapter
        extends HeaderFooterRecyclerViewAdapter
                    <StandingAdapter.StandingViewHolder,
                    RecyclerView.ViewHolder,
                    StandingAdapter.FooterKeyViewHolder>{

    /**
     * Division buckets are filled only by the constructor and keep the order of the input list, so
     * row 1 of a table is whichever team came first in standingsList for that division.
     */
    private ArrayList<Standing> arrAFCNorth;
    private ArrayList<Standing> arrAFCEast;
    private ArrayList<Standing> arrAFCSouth;
    private ArrayList<Standing> arrAFCWest;
    private ArrayList<Standing> arrNFCNorth;
    private ArrayList<Standing> arrNFCEast;
    private ArrayList<Standing> arrNFCSouth;
    private ArrayList<Standing> arrNFCWest;
    /**
     * Maps a team's short name to its name plus a styled playoff symbol; only teams whose symbol
     * is non-empty get an entry, and binding reads it only for those same teams.
     */
    private HashMap<String, SpannableStringBuilder> spannedMap;
    /**
     * Holds division constants in display order; a content position is an index into this array,
     * so its length sets how many tables are shown.
     */
    private int[] arrDivisionOrder;
    /**
     * The colours are read from resources once here and reused on every bind rather than being
     * resolved per row.
     */
    private int redzoneRed;
    private int redzoneBlue;
    private int textColour;
    /**
     * Id of the user's team, compared against Standing.getIdTeam() to decide which row is
     * highlighted and which playoff symbol is drawn white.
     */
    private int idTeam;


    /**
     * Splits the flat standings list into per-division buckets and prepares the spanned names, so
     * binding never has to scan the full list.
     */
    public StandingAdapter(Context context, ArrayList<Standing> standingsList, int[] arrDivisionOrder, int idTeam){

        redzoneRed = context.getResources().getColor(R.color.app_color_primary);
        redzoneBlue = context.getResources().getColor(R.color.redzone_blue);
        textColour = context.getResources().getColor(R.color.text_colour);

        // The buckets and spannedMap are created only inside this block, so with an empty list
        // they stay null and content binding depends on the list having been non-empty.
        if(standingsList.size() > 0){

            arrAFCNorth = new ArrayList<>();
            arrAFCEast = new ArrayList<>();
            arrAFCSouth = new ArrayList<>();
            arrAFCWest = new ArrayList<>();
            arrNFCNorth = new ArrayList<>();
            arrNFCEast = new ArrayList<>();
            arrNFCSouth = new ArrayList<>();
            arrNFCWest = new ArrayList<>();
            spannedMap = new HashMap<>();

            for(Standing standing:standingsList){

                // A non-empty playoff symbol means the name needs a styled suffix; teams without
                // one are shown with the plain short name at bind time.
                if(standing.getStrPlayoffSymbol().length() > 0){
                    //add styled playoff symbol to team name HashMap
                    String strTeamName = standing.getStrShortName();
                    // The text is the name, one space, then the symbol; for a short name of length
                    // 5 and symbol "z", the text is "Bears z" and the symbol sits at index 6.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                            strTeamName + " " + standing.getStrPlayoffSymbol()
                    );
                    // The span runs from name length + 1 to name length + 2, so it covers exactly
                    // one character, the first symbol character; with a name of length 5 that is
                    // index 6 up to 7, and any further symbol characters keep the default colour.
                    // The user's team row gets a coloured background, so its symbol is drawn white
                    // instead of red.
                    if(standing.getIdTeam() == idTeam){
                        //if this is the user's team and the playoff symbol is included
                        //make the symbol white
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE),
                                strTeamName.length() + 1,
                                strTeamName.length() + 2,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {
                        //make sure playoff symbol is in correct font colour
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(redzoneRed),
                                strTeamName.length() + 1,
                                strTeamName.length() + 2,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }

                    //make the playoff symbol, Gotham-BlackItalic
                    spannableStringBuilder.setSpan(new CustomTypefaceSpan("", FontManager.getTypefaceWithName(context, "Gotham-BlackItalic.ttf")),
                            strTeamName.length()+1,
                            strTeamName.length()+2,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    // Keyed by short name, so two standings sharing a short name would keep only
                    // the later one's styling.
                    spannedMap.put(strTeamName, spannableStringBuilder);
                }

                // A standing whose division id matches none of the eight constants is added to no
                // bucket and so never appears in any table.
                switch (standing.getIdConferenceDivision()) {
                    case Standing.DIVISION_AFC_NORTH:
                        arrAFCNorth.add(standing);
                        break;
                    case Standing.DIVISION_AFC_EAST:
                        arrAFCEast.add(standing);
                        break;
                    case Standing.DIVISION_AFC_SOUTH:
                        arrAFCSouth.add(standing);
                        break;
                    case Standing.DIVISION_AFC_WEST:
                        arrAFCWest.add(standing);
                        break;
                    case Standing.DIVISION_NFC_NORTH:
                        arrNFCNorth.add(standing);
                        break;
                    case Standing.DIVISION_NFC_EAST:
                        arrNFCEast.add(standing);
                        break;
                    case Standing.DIVISION_NFC_SOUTH:
                        arrNFCSouth.add(standing);
                        break;
                    case Standing.DIVISION_NFC_WEST:
                        arrNFCWest.add(standing);
                        break;
                }
            }
        }
        // These two are stored even when the list was empty, so the item count stays equal to
        // arrDivisionOrder.length in every case.
        this.arrDivisionOrder = arrDivisionOrder;
        this.idTeam = idTeam;
    }


    @Override
    protected int getHeaderItemCount() {
        // No header items are used, which is why the header creator and binder below have nothing
        // to do.
        return 0;
    }

    @Override
    protected int getFooterItemCount() {
        // Exactly one footer item, the key that explains the playoff symbols.
        return 1;
    }

    @Override
    protected int getContentItemCount() {
        // One content item per division in the requested order; for an order array of length 8
        // there are 8 tables plus the footer.
        return arrDivisionOrder.length;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
         // With a header count of zero there is no header view to build, so this returns null.
         return null;
    }

    @Override
    protected FooterKeyViewHolder onCreateFooterItemViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflated without attaching to the parent, since the RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.listitem_standing_key, viewGroup, false);
        return new FooterKeyViewHolder(itemView);
    }

    @Override
    protected StandingAdapter.StandingViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int viewType) {
        // Each content item is a full division table layout holding a heading row and four team
        // rows.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.listitem_table, viewGroup, false);
        return new StandingViewHolder(itemView);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder vh, int position) {
    }

    /**
     * The key's text lives in its layout and its fonts are set in the holder constructor, so there
     * is nothing to bind per position.
     */
    @Override
    protected void onBindFooterItemViewHolder(FooterKeyViewHolder theVH, int position) {

    }

    /**
     * Fills one division table: picks the bucket for this position, colours the headings by
     * conference, then fills four team rows, each with logo, name, record, percentage and division
     * and conference records, and either highlights the row or resets it. Every bucket used here
     * must hold at least four standings, because indexes 0 to 3 are read directly; any teams
     * beyond the fourth are not shown.
     */
    @Override
    protected void onBindContentItemViewHolder(StandingViewHolder theVH, int intPosition) {

        //set division colours and adjust headings
        ArrayList<Standing> arrStanding;
        // The position indexes arrDivisionOrder, not the buckets, so the on-screen order follows
        // the caller's array.
        int intDivision = arrDivisionOrder[intPosition];
        switch(intDivision){
            case Standing.DIVISION_AFC_NORTH:
                arrStanding = arrAFCNorth;
                break;
            case Standing.DIVISION_AFC_EAST:
                arrStanding = arrAFCEast;
                break;
            case Standing.DIVISION_AFC_SOUTH:
                arrStanding = arrAFCSouth;
                break;
            case Standing.DIVISION_AFC_WEST:
                arrStanding = arrAFCWest;
                break;
            case Standing.DIVISION_NFC_NORTH:
                arrStanding = arrNFCNorth;
                break;
            case Standing.DIVISION_NFC_EAST:
                arrStanding = arrNFCEast;
                break;
            case Standing.DIVISION_NFC_SOUTH:
                arrStanding = arrNFCSouth;
                break;
            case Standing.DIVISION_NFC_WEST:
                arrStanding = arrNFCWest;
                break;
            // An unrecognised division constant falls back to the AFC North bucket rather than
            // leaving arrStanding unset.
            default:
                arrStanding = arrAFCNorth;
        }

        //set the colours
        Standing standing = arrStanding.get(0);
        // Heading colour comes from the first team's own division id, not from intDivision; any id
        // below DIVISION_NFC_NORTH takes red and the rest take blue, so the comparison depends on
        // how the constants are ordered.
        if(standing.getIdConferenceDivision() < Standing.DIVISION_NFC_NORTH){
            theVH.tvDivisionName.setTextColor(redzoneRed);
            theVH.tvWinHeading.setTextColor(redzoneRed);
            theVH.tvLossHeading.setTextColor(redzoneRed);
            theVH.tvTieHeading.setTextColor(redzoneRed);
            theVH.tvPercentHeading.setTextColor(redzoneRed);
            theVH.tvDivHeading.setTextColor(redzoneRed);
            theVH.tvConHeading.setTextColor(redzoneRed);
            theVH.dividerView.setBackgroundColor(redzoneRed);
        } else {
            theVH.tvDivisionName.setTextColor(redzoneBlue);
            theVH.tvWinHeading.setTextColor(redzoneBlue);
            theVH.tvLossHeading.setTextColor(redzoneBlue);
            theVH.tvTieHeading.setTextColor(redzoneBlue);
            theVH.tvPercentHeading.setTextColor(redzoneBlue);
            theVH.tvDivHeading.setTextColor(redzoneBlue);
            theVH.tvConHeading.setTextColor(redzoneBlue);
            theVH.dividerView.setBackgroundColor(redzoneBlue);
        }
        // The division title is taken from the team data rather than from the constant used to
        // pick the bucket.
        theVH.tvDivisionName.setText(standing.getStrDivision());

        //team 1
        Picasso.with(theVH.ivTeam1.getContext())
                .load("http://webservices.standings.example/uploads/teamlogosbig/" + standing.getStrTeamLogo())
                .into(theVH.ivTeam1);
        // Uses the prebuilt spanned name when there is a symbol; the constructor made an entry for
        // every team passing this same check, keyed by the same short name.
        if(standing.getStrPlayoffSymbol().length() > 0){
            theVH.tvTeam1.setText(spannedMap.get(standing.getStrShortName()));
        } else {
            theVH.tvTeam1.setText(standing.getStrShortName());
        }
        theVH.tvWin1.setText(standing.getStrWins());
        theVH.tvLoss1.setText(standing.getStrLosses());
        theVH.tvTie1.setText(standing.getStrTies());
        theVH.tvPercentile1.setText(standing.getStrWinningPercentage());
        // Division and conference records are built as "wins-losses"; 4 wins and 2 losses give
        // "4-2".
        theVH.tvDiv1.setText(standing.getIntDivStatsWin() + "-" + standing.getIntDivStatsLost());
        theVH.tvCon1.setText(standing.getIntConfStatsWin() + "-" + standing.getIntConfStatsLost());

        // Both branches set the background and every text colour because holders are recycled;
        // without the else branch a row that once showed the user's team would keep its highlight
        // for another division.
        if(standing.getIdTeam() == idTeam){
            //the users team is in this row
            if(standing.getIdConferenceDivision() < Standing.DIVISION_NFC_NORTH){
                theVH.trRow1.setBackgroundColor(redzoneRed);
            } else {
                theVH.trRow1.setBackgroundColor(redzoneBlue);
            }
            theVH.tvTeam1.setTextColor(Color.WHITE);
            theVH.tvWin1.setTextColor(Color.WHITE);
            theVH.tvLoss1.setTextColor(Color.WHITE);
            theVH.tvTie1.setTextColor(Color.WHITE);
            theVH.tvPercentile1.setTextColor(Color.WHITE);
            theVH.tvDiv1.setTextColor(Color.WHITE);
            theVH.tvCon1.setTextColor(Color.WHITE);
        } else {
            // A transparent background and the normal text colour undo any highlight left from an
            // earlier bind.
            theVH.trRow1.setBackgroundColor(Color.TRANSPARENT);
            theVH.tvTeam1.setTextColor(textColour);
            theVH.tvWin1.setTextColor(textColour);
            theVH.tvLoss1.setTextColor(textColour);
            theVH.tvTie1.setTextColor(textColour);
            theVH.tvPercentile1.setTextColor(textColour);
            theVH.tvDiv1.setTextColor(textColour);
            theVH.tvCon1.setTextColor(textColour);
        }

        //team 2
        standing = arrStanding.get(1);
        // Picasso loads the logo asynchronously into the image view, built from a fixed remote
        // base path and the standing's logo file name; the rows below are filled without waiting
        // for it.
        Picasso.with(theVH.ivTeam2.getContext())
                .load("http://webservices.standings.example/uploads/teamlogosbig/" + standing.getStrTeamLogo())
                .into(theVH.ivTeam2);
        if(standing.getStrPlayoffSymbol().length() > 0){
            theVH.tvTeam2.setText(spannedMap.get(standing.getStrShortName()));
        } else {
            theVH.tvTeam2.setText(standing.getStrShortName());
        }
        theVH.tvWin2.setText(standing.getStrWins());
        theVH.tvLoss2.setText(standing.getStrLosses());
        theVH.tvTie2.setText(standing.getStrTies());
        theVH.tvPercentile2.setText(standing.getStrWinningPercentage());
        theVH.tvDiv2.setText(standing.getIntDivStatsWin() + "-" + standing.getIntDivStatsLost());
        theVH.tvCon2.setText(standing.getIntConfStatsWin() + "-" + standing.getIntConfStatsLost());

        // Same highlight rule as row 1: the row takes the conference colour with white text when
        // it holds the user's team.
        if(standing.getIdTeam() == idTeam){
            //the users team is in this row
            if(standing.getIdConferenceDivision() < Standing.DIVISION_NFC_NORTH){
                theVH.trRow2.setBackgroundColor(redzoneRed);
            } else {
                theVH.trRow2.setBackgroundColor(redzoneBlue);
            }
            theVH.tvTeam2.setTextColor(Color.WHITE);
            theVH.tvWin2.setTextColor(Color.WHITE);
            theVH.tvLoss2.setTextColor(Color.WHITE);
            theVH.tvTie2.setTextColor(Color.WHITE);
            theVH.tvPercentile2.setTextColor(Color.WHITE);
            theVH.tvDiv2.setTextColor(Color.WHITE);
            theVH.tvCon2.setTextColor(Color.WHITE);
        } else {
            theVH.trRow2.setBackgroundColor(Color.TRANSPARENT);
            theVH.tvTeam2.setTextColor(textColour);
            theVH.tvWin2.setTextColor(textColour);
            theVH.tvLoss2.setTextColor(textColour);
            theVH.tvTie2.setTextColor(textColour);
            theVH.tvPercentile2.setTextColor(textColour);
            theVH.tvDiv2.setTextColor(textColour);
            theVH.tvCon2.setTextColor(textColour);
        }

        //team 3
        standing = arrStanding.get(2);
        // Row 3 repeats the row 1 steps with standing index 2.
        Picasso.with(theVH.ivTeam3.getContext())
                .load("http://webservices.standings.example/uploads/teamlogosbig/" + standing.getStrTeamLogo())
                .into(theVH.ivTeam3);
        if(standing.getStrPlayoffSymbol().length() > 0){
            theVH.tvTeam3.setText(spannedMap.get(standing.getStrShortName()));
        } else {
            theVH.tvTeam3.setText(standing.getStrShortName());
        }
        theVH.tvWin3.setText(standing.getStrWins());
        theVH.tvLoss3.setText(standing.getStrLosses());
        theVH.tvTie3.setText(standing.getStrTies());
        theVH.tvPercentile3.setText(standing.getStrWinningPercentage());
        theVH.tvDiv3.setText(standing.getIntDivStatsWin() + "-" + standing.getIntDivStatsLost());
        theVH.tvCon3.setText(standing.getIntConfStatsWin() + "-" + standing.getIntConfStatsLost());

        if(standing.getIdTeam() == idTeam){
            //the users team is in this row
            if(standing.getIdConferenceDivision() < Standing.DIVISION_NFC_NORTH){
                theVH.trRow3.setBackgroundColor(redzoneRed);
            } else {
                theVH.trRow3.setBackgroundColor(redzoneBlue);
            }
            theVH.tvTeam3.setTextColor(Color.WHITE);
            theVH.tvWin3.setTextColor(Color.WHITE);
            theVH.tvLoss3.setTextColor(Color.WHITE);
            theVH.tvTie3.setTextColor(Color.WHITE);
            theVH.tvPercentile3.setTextColor(Color.WHITE);
            theVH.tvDiv3.setTextColor(Color.WHITE);
            theVH.tvCon3.setTextColor(Color.WHITE);
        } else {
            theVH.trRow3.setBackgroundColor(Color.TRANSPARENT);
            theVH.tvTeam3.setTextColor(textColour);
            theVH.tvWin3.setTextColor(textColour);
            theVH.tvLoss3.setTextColor(textColour);
            theVH.tvTie3.setTextColor(textColour);
            theVH.tvPercentile3.setTextColor(textColour);
            theVH.tvDiv3.setTextColor(textColour);
            theVH.tvCon3.setTextColor(textColour);
        }

        //team 4
        standing = arrStanding.get(3);
        // Row 4 reads index 3, the last one shown, so every bucket must hold at least four
        // entries.
        Picasso.with(theVH.ivTeam4.getContext())
                .load("http://webservices.standings.example/uploads/teamlogosbig/" + standing.getStrTeamLogo())
                .into(theVH.ivTeam4);
        if(standing.getStrPlayoffSymbol().length() > 0){
            theVH.tvTeam4.setText(spannedMap.get(standing.getStrShortName()));
        } else {
            theVH.tvTeam4.setText(standing.getStrShortName());
        }
        theVH.tvWin4.setText(standing.getStrWins());
        theVH.tvLoss4.setText(standing.getStrLosses());
        theVH.tvTie4.setText(standing.getStrTies());
        theVH.tvPercentile4.setText(standing.getStrWinningPercentage());
        theVH.tvDiv4.setText(standing.getIntDivStatsWin() + "-" + standing.getIntDivStatsLost());
        theVH.tvCon4.setText(standing.getIntConfStatsWin() + "-" + standing.getIntConfStatsLost());

        // The user's team can match in at most one of the four rows only if team ids are unique
        // within a division; each row is checked on its own.
        if(standing.getIdTeam() == idTeam){
            //the users team is in this row
            if(standing.getIdConferenceDivision() < Standing.DIVISION_NFC_NORTH){
                theVH.trRow4.setBackgroundColor(redzoneRed);
            } else {
                theVH.trRow4.setBackgroundColor(redzoneBlue);
            }
            theVH.tvTeam4.setTextColor(Color.WHITE);
            theVH.tvWin4.setTextColor(Color.WHITE);
            theVH.tvLoss4.setTextColor(Color.WHITE);
            theVH.tvTie4.setTextColor(Color.WHITE);
            theVH.tvPercentile4.setTextColor(Color.WHITE);
            theVH.tvDiv4.setTextColor(Color.WHITE);
            theVH.tvCon4.setTextColor(Color.WHITE);
        } else {
            theVH.trRow4.setBackgroundColor(Color.TRANSPARENT);
            theVH.tvTeam4.setTextColor(textColour);
            theVH.tvWin4.setTextColor(textColour);
            theVH.tvLoss4.setTextColor(textColour);
            theVH.tvTie4.setTextColor(textColour);
            theVH.tvPercentile4.setTextColor(textColour);
            theVH.tvDiv4.setTextColor(textColour);
            theVH.tvCon4.setTextColor(textColour);
        }

        // Keeps a reference to the division list on the holder after all rows are filled.
        theVH.bindElement(arrStanding);
    }


    /**
     * Holds the views of one division table: the title, a divider, six column headings and four
     * team rows, each with the same set of cells.
     */
    public class StandingViewHolder extends RecyclerView.ViewHolder {
        protected ArrayList<Standing> arrStandings;
        TextView tvDivisionName;
        View dividerView;
        TextView tvWinHeading;
        TextView tvTieHeading;
        TextView tvLossHeading;
        TextView tvPercentHeading;
        TextView tvDivHeading;
        TextView tvConHeading;
        TableRow trRow1;
        TableRow trRow2;
        TableRow trRow3;
        TableRow trRow4;
        ImageView ivTeam1;
        TextView tvTeam1;
        TextView tvWin1;
        TextView tvLoss1;
        TextView tvTie1;
        TextView tvDiv1;
        TextView tvCon1;
        TextView tvPercentile1;
        ImageView ivTeam2;
        TextView tvTeam2;
        TextView tvWin2;
        TextView tvLoss2;
        TextView tvTie2;
        TextView tvDiv2;
        TextView tvCon2;
        TextView tvPercentile2;
        ImageView ivTeam3;
        TextView tvTeam3;
        TextView tvWin3;
        TextView tvLoss3;
        TextView tvTie3;
        TextView tvDiv3;
        TextView tvCon3;
        TextView tvPercentile3;
        ImageView ivTeam4;
        TextView tvTeam4;
        TextView tvWin4;
        TextView tvLoss4;
        TextView tvTie4;
        TextView tvDiv4;
        TextView tvCon4;
        TextView tvPercentile4;

        /**
         * Views are looked up once when the holder is created, so binding only sets text, colours
         * and images.
         */
        public StandingViewHolder(View v) {
            super(v);
            //get view references
            tvDivisionName = (TextView)v.findViewById(R.id.tvDivisionName);
            dividerView = v.findViewById(R.id.headingDivider);
            tvWinHeading = (TextView)v.findViewById(R.id.tvWinHeading);
            tvTieHeading = (TextView)v.findViewById(R.id.tvTieHeading);
            tvLossHeading = (TextView)v.findViewById(R.id.tvLossHeading);
            tvPercentHeading = (TextView)v.findViewById(R.id.tvPercentileHeading);
            tvDivHeading = (TextView)v.findViewById(R.id.tvDivHeading);
            tvConHeading = (TextView)v.findViewById(R.id.tvConHeading);
            trRow1 = (TableRow)v.findViewById(R.id.tvRow1);
            trRow2 = (TableRow)v.findViewById(R.id.tvRow2);
            trRow3 = (TableRow)v.findViewById(R.id.tvRow3);
            trRow4 = (TableRow)v.findViewById(R.id.tvRow4);

            // The four rows reuse the same child ids, so each cell is found inside its own
            // TableRow; searching from v instead would return row 1's views for every row.
            ivTeam1 = (ImageView)trRow1.findViewById(R.id.ivTeam);
            tvTeam1 = (TextView)trRow1.findViewById(R.id.tvTeamName);
            tvWin1 = (TextView)trRow1.findViewById(R.id.tvWin);
            tvLoss1 = (TextView)trRow1.findViewById(R.id.tvLoss);
            tvTie1 = (TextView)trRow1.findViewById(R.id.tvTie);
            tvDiv1 = (TextView)trRow1.findViewById(R.id.tvDiv);
            tvCon1 = (TextView)trRow1.findViewById(R.id.tvCon);
            tvPercentile1 = (TextView)trRow1.findViewById(R.id.tvPercentile);

            ivTeam2 = (ImageView)trRow2.findViewById(R.id.ivTeam);
            tvTeam2 = (TextView)trRow2.findViewById(R.id.tvTeamName);
            tvWin2 = (TextView)trRow2.findViewById(R.id.tvWin);
            tvLoss2 = (TextView)trRow2.findViewById(R.id.tvLoss);
            tvTie2 = (TextView)trRow2.findViewById(R.id.tvTie);
            tvDiv2 = (TextView)trRow2.findViewById(R.id.tvDiv);
            tvCon2 = (TextView)trRow2.findViewById(R.id.tvCon);
            tvPercentile2 = (TextView)trRow2.findViewById(R.id.tvPercentile);

            ivTeam3 = (ImageView)trRow3.findViewById(R.id.ivTeam);
            tvTeam3 = (TextView)trRow3.findViewById(R.id.tvTeamName);
            tvWin3 = (TextView)trRow3.findViewById(R.id.tvWin);
            tvLoss3 = (TextView)trRow3.findViewById(R.id.tvLoss);
            tvTie3 = (TextView)trRow3.findViewById(R.id.tvTie);
            tvDiv3 = (TextView)trRow3.findViewById(R.id.tvDiv);
            tvCon3 = (TextView)trRow3.findViewById(R.id.tvCon);
            tvPercentile3 = (TextView)trRow3.findViewById(R.id.tvPercentile);

            ivTeam4 = (ImageView)trRow4.findViewById(R.id.ivTeam);
            tvTeam4 = (TextView)trRow4.findViewById(R.id.tvTeamName);
            tvWin4 = (TextView)trRow4.findViewById(R.id.tvWin);
            tvLoss4 = (TextView)trRow4.findViewById(R.id.tvLoss);
            tvTie4 = (TextView)trRow4.findViewById(R.id.tvTie);
            tvDiv4 = (TextView)trRow4.findViewById(R.id.tvDiv);
            tvCon4 = (TextView)trRow4.findViewById(R.id.tvCon);
            tvPercentile4 = (TextView)trRow4.findViewById(R.id.tvPercentile);

            //set fonts

            tvDivisionName.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-BlackItalic.ttf"));
            // The title uses the black italic font and every heading and cell uses the book font;
            // each call asks FontManager for the typeface by its asset file name.
            tvWinHeading.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvTieHeading.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvLossHeading.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvPercentHeading.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvDivHeading.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvConHeading.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvTeam1.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvWin1.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvLoss1.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvTie1.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvPercentile1.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvDiv1.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvCon1.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvTeam2.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvWin2.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvLoss2.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvTie2.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvPercentile2.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvDiv2.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvCon2.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvTeam3.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvWin3.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvLoss3.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvTie3.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvPercentile3.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvDiv3.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvCon3.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvTeam4.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvWin4.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvLoss4.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvTie4.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvPercentile4.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvDiv4.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvCon4.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
        }

        /**
         * Stores the list that was just bound so the holder keeps the division it currently shows.
         */
        public void bindElement(ArrayList<Standing> arrStandings){
            this.arrStandings = arrStandings;
        }


    }

    /**
     * Holds the footer key: four symbol text views paired with four explanation text views.
     */
    public class FooterKeyViewHolder extends RecyclerView.ViewHolder {
        TextView tvKeySymbol1;
        TextView tvKeySymbol2;
        TextView tvKeySymbol3;
        TextView tvKeySymbol4;
        TextView tvKeyExp1;
        TextView tvKeyExp2;
        TextView tvKeyExp3;
        TextView tvKeyExp4;

        /**
         * Looks up the eight key text views once when the footer is inflated; their text comes
         * from the layout.
         */
        public FooterKeyViewHolder(View v) {
            super(v);

            //get text view references
            tvKeySymbol1 = (TextView)v.findViewById(R.id.tvKeySymbol1);
            tvKeySymbol2 = (TextView)v.findViewById(R.id.tvKeySymbol2);
            tvKeySymbol3 = (TextView)v.findViewById(R.id.tvKeySymbol3);
            tvKeySymbol4 = (TextView)v.findViewById(R.id.tvKeySymbol4);
            tvKeyExp1 = (TextView)v.findViewById(R.id.tvKeyExp1);
            tvKeyExp2 = (TextView)v.findViewById(R.id.tvKeyExp2);
            tvKeyExp3 = (TextView)v.findViewById(R.id.tvKeyExp3);
            tvKeyExp4 = (TextView)v.findViewById(R.id.tvKeyExp4);

            //set fonts
            tvKeyExp1.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvKeyExp2.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvKeyExp3.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            tvKeyExp4.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-Book.ttf"));
            // Symbols use the same black italic font as the playoff symbols in team names, so the
            // key matches the tables.
            tvKeySymbol1.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-BlackItalic.ttf"));
            tvKeySymbol2.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-BlackItalic.ttf"));
            tvKeySymbol3.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-BlackItalic.ttf"));
            tvKeySymbol4.setTypeface(FontManager.getTypefaceWithName(v.getContext(),"Gotham-BlackItalic.ttf"));
        }


    }



}
