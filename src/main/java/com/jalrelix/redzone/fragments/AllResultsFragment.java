/*
 * Shows finished games as a row of week labels plus one table per day with scores, using the same
 * layout as the fixtures screen. When the host activity is ready, it asks NetworkDaoService for
 * "getAllResults" and starts a DAOLoader for finished Game rows up to the end of today, oldest
 * first. Each non-empty delivery shortens team names, rebuilds the week → day → games maps and the
 * week strip, then draws the tables for intWeek. intWeek comes from the oldest game on the first
 * delivery and after that changes only through onWeekChanged, so reloads keep the week the user
 * picked.
 */
package com.jalrelix.redzone.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrelix.database.DAOLoader;
import com.jalrelix.database.DatabaseAccessObject;
import com.jalrelix.redzone.R;
import com.jalrelix.redzone.activities.RedzoneActivity;
import com.jalrelix.redzone.adapters.WeekAdapter;
import com.jalrelix.redzone.models.Game;
import com.jalrelix.redzone.utils.FontManager;
import com.jalrelix.redzone.utils.RedzoneUtils;
import com.jalrelix.services.NetworkDaoService;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AllResultsFragment extends Fragment implements WeekAdapter.WeekChangedListener
{
	private RecyclerView rvWeeks;
	private LinearLayout llTables;

	private ArrayList<Game> arrGames;
	private ArrayList<String> arrWeeks;
	
	private int intWeek;
	
	/**
	 * Set on every generated day table; deleteTables finds tables by this value, so clearing
	 * removes only views that carry it.
	 */
	private static final String TAG_TABLE="llTable";

	/**
	 * Week number → day label → games of that day. The LinkedHashMap keeps days in date order
	 * because rows arrive sorted by dtFixture ascending. It stays null until the first delivery
	 * with rows.
	 */
	private HashMap<Integer,LinkedHashMap<String,ArrayList<Game>>> weekDayMap;
	
	private LayoutInflater inflater;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setHasOptionsMenu(true);
		// The shared layout supplies the same rvWeeks and llTables views as the fixtures screen.
		return inflater.inflate(R.layout.fragment_allfixtures, container, false);
	}

	

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Views are looked up once the layout from onCreateView exists, before any loader result
		// is drawn.
		initVars(getView());
		
		((RedzoneActivity)getActivity()).setToolbarTitle(getActivity().getString(R.string.all_results));
		
		// Starts a background request and does not wait for it; the loader reads the local store
		// independently.
		getActivity().startService(NetworkDaoService.newIntent(getActivity(),"getAllResults", 
			Game.class));
			
		// initLoader reuses a loader already registered under this id instead of starting a new
		// query.
		getLoaderManager().initLoader(R.id.multiple_dao_loader_id_2, null, loaderCallbacks);
	}



	private void initVars(View view)
	{
		inflater=(LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		llTables=(LinearLayout) view.findViewById(R.id.llTables);
		rvWeeks=(RecyclerView) view.findViewById(R.id.rvWeeks);
		
		rvWeeks.setHasFixedSize(true);
		LinearLayoutManager llm=new LinearLayoutManager(getActivity());
		llm.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvWeeks.setLayoutManager(llm);
	}
	
	
	
	private LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>> loaderCallbacks=new LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>>()
	{
		@Override
		public Loader<ArrayList<DatabaseAccessObject>> onCreateLoader(int id, Bundle args)
		{
			// finished games up to the end of today (hour 24 rolls over to next midnight)
			Calendar date=new GregorianCalendar();
			// Run at 15:42 on day D, hour 24 normalizes to 00:00 on D+1, so every game on D,
			// including later kickoffs, passes the <= test.
			date.set(Calendar.HOUR_OF_DAY, 24);
			date.set(Calendar.MINUTE, 0);
			date.set(Calendar.SECOND, 0);
			date.set(Calendar.MILLISECOND, 0);
			long dtEnd=date.getTimeInMillis()/1000;
			
			// Both ? placeholders are filled in order from arrSelectionArgs; Game.FINISHED is
			// passed in its string form to compare with blnFinished.
			return new  DAOLoader.DAOLoaderBuilder(getActivity(), Game.class)
			.strSelection("dtFixture<= ? AND blnFinished=?")
			.arrSelectionArgs(new String[] {String.valueOf(dtEnd), String.valueOf(Game.FINISHED)}) 
			.strOrderBy("dtFixture ASC")
			.createLoader();
		}

		@Override
		public void onLoadFinished(Loader<ArrayList<DatabaseAccessObject>> loader, ArrayList<DatabaseAccessObject> data)
		{
			// Every non-empty delivery rebuilds the screen with the latest games. The first one
			// shows the oldest week; later ones keep the week on show.
			if(data.size()>0)
			{
				arrGames=new ArrayList<Game>();
				for(DatabaseAccessObject objData: data)
				{
					// keep only the last word of each team name
					Game game=(Game) objData;
					// For example "North City Hawks" becomes "Hawks"; split drops trailing empty
					// strings, so trailing spaces do not produce an empty last word.
					String[] arrHomeSplit=game.getStrHomeTeamName().split("\\s+");
					game.setStrHomeTeamName(arrHomeSplit[arrHomeSplit.length-1]);
					String[] arrAwaySplit=game.getStrAwayTeamName().split("\\s+");
					game.setStrAwayTeamName(arrAwaySplit[arrAwaySplit.length-1]);
					arrGames.add(game);
				}
				
				// weekDayMap is null only before the first sort, so the oldest week is picked
				// once; intWeek must be valid before the strip and the tables read it.
				if(weekDayMap==null)
					setThisWeek();
				// The maps and labels are rebuilt from scratch each time, so the screen always
				// mirrors the latest delivery.
				sortArrayIntoWeeksAndDays(arrGames);
				loadWeeksWidget();
				loadFixtureTables(intWeek);
			}
			
			((RedzoneActivity)getActivity()).shouldShowProgressBar(false);
		}

		@Override
		public void onLoaderReset(Loader<ArrayList<DatabaseAccessObject>> loader)
		{

		}
	};
	
	
	private void setThisWeek()
	{
		intWeek=arrGames.get(0).getIntWeekNo();
	}
	
	
	private void sortArrayIntoWeeksAndDays(ArrayList<Game>arrGames)
	{
		weekDayMap=new HashMap<Integer, LinkedHashMap<String,ArrayList<Game>>>();
		arrWeeks=new ArrayList<String>();
		// One calendar and three formatters serve every game; getDayStringFromTimestamp changes
		// the calendar on each call, with the default locale and time zone.
		Calendar calendar=new GregorianCalendar();
		SimpleDateFormat dayFormat=new SimpleDateFormat("EEEE");
		SimpleDateFormat dayNumericalFormat=new SimpleDateFormat("d");
		SimpleDateFormat monthFormat=new SimpleDateFormat("MMMM");
		
		for(Game game: arrGames)
		{
			String strFixtureDate=getDayStringFromTimestamp(calendar,dayFormat,
				dayNumericalFormat,monthFormat,game.getDtFixture());
				
			// A week seen for the first time gets a new day map and an "wk N" label, so labels
			// follow the order of first appearance, oldest week first.
			if(weekDayMap.containsKey(game.getIntWeekNo()))
			{
				LinkedHashMap<String, ArrayList<Game>> dayMap=weekDayMap.
					get(game.getIntWeekNo());
					
				// Games on the same local day produce the same label and share one list, which
				// gives one table per day.
				if(dayMap.containsKey(strFixtureDate))
				{
					ArrayList<Game> arrFixtureGames=dayMap.get(strFixtureDate);
					arrFixtureGames.add(game);
				}
					
				else
				{
					ArrayList<Game> arrFixtureGames=new ArrayList<Game>();
					arrFixtureGames.add(game);
					dayMap.put(strFixtureDate, arrFixtureGames);
				}
			}
				
			else
			{
				LinkedHashMap<String, ArrayList<Game>> dayMap=new LinkedHashMap<String, ArrayList<Game>>();
					
				ArrayList<Game> arrFixtureGames=new ArrayList<Game>();
				arrFixtureGames.add(game);
				dayMap.put(strFixtureDate, arrFixtureGames);
				int intWeekNo=game.getIntWeekNo();
				weekDayMap.put(intWeekNo, dayMap);
				arrWeeks.add("wk "+String.valueOf(intWeekNo));
			}
		}
	}
		
	
	private String getDayStringFromTimestamp( Calendar calendar, SimpleDateFormat dayFormat, 
		SimpleDateFormat dayNumericalFormat, SimpleDateFormat monthFormat,int dtTimestamp)
	{
		// dtTimestamp is in seconds; the long 1000L widens before multiplying, so 1,500,000,000 s
		// becomes 1,500,000,000,000 ms without int overflow.
		calendar.setTimeInMillis(dtTimestamp*1000L);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Date objDate=calendar.getTime();
			
		// Weekday, comma, month name, then the day number (1–31, parsed from "d") with suffix text
		// from RedzoneUtils; the label is later rendered through Html.fromHtml.
		String strDate=dayFormat.format(objDate)+ ", "
			+ monthFormat.format(objDate)+ " "+ RedzoneUtils.
			getDayOfMonthSuffixWithSuperscript(Integer.parseInt(dayNumericalFormat.
			format(objDate)));
			
		return strDate;
	}
	
	
	/**
	 * The new adapter gets intWeek, so the marked label matches the week whose tables are drawn.
	 */
	private void loadWeeksWidget()
	{
		// Swapping keeps the strip's scroll position when a later delivery rebuilds it.
		rvWeeks.swapAdapter(new WeekAdapter(intWeek, arrWeeks, this), false);
	}

	
	private void loadFixtureTables(int intWeek)
	{
		// Old tables are cleared first so that weeks do not stack.
		deleteTables();
		// intWeek has to be a key built by sortArrayIntoWeeksAndDays, either the oldest week or
		// one the strip reported.
		LinkedHashMap<String, ArrayList<Game>> dayMap=weekDayMap.get(intWeek);
		
		for(Map.Entry<String, ArrayList<Game>> dayEntry: dayMap.entrySet())
		{
			String strDate=dayEntry.getKey();
			ArrayList<Game> arrGames=dayEntry.getValue();
			// Html.fromHtml turns markup in the label, such as the day suffix, into styled text.
			inflateTable(Html.fromHtml(strDate), arrGames);
		}
	}

	private void inflateTable(Spanned spannedDate, ArrayList<Game> arrGames)
	{
		// Inflated with attachToRoot false so that rows can be added before the table joins
		// llTables; the tag marks it for deleteTables.
		LinearLayout llTable=(LinearLayout) inflater.inflate(R.layout.include_fixtures_table, llTables, false);
		llTable.setTag(TAG_TABLE);
		TextView tvDate=(TextView) llTable.findViewById(R.id.tvFixtureDate);
		tvDate.setText(spannedDate);
		tvDate.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-BlackItalic.ttf"));
		
		for(Game game: arrGames)
			addRowToTable(llTable,game);
		
		llTables.addView(llTable);
	}
	

	private void addRowToTable(LinearLayout llTable, Game game)
	{
		// Result rows use their own layout, which adds home and away score views.
		RelativeLayout rlRow=(RelativeLayout) inflater.inflate(R.layout.include_result_row, llTables, false);
		
		TextView tvVersus=(TextView)rlRow.findViewById(R.id.tvVersus);
		TextView tvHomeTeam=(TextView)rlRow.findViewById(R.id.tvHomeTeam);
		TextView tvAwayTeam=(TextView)rlRow.findViewById(R.id.tvAwayTeam);
		ImageView ivHomeTeam=(ImageView) rlRow.findViewById(R.id.ivHomeLogo);
		ImageView ivAwayTeam=(ImageView) rlRow.findViewById(R.id.ivAwayLogo);
		TextView tvHomeScore=(TextView)rlRow.findViewById(R.id.tvHomeScore);
		TextView tvAwayScore=(TextView)rlRow.findViewById(R.id.tvAwayScore);
		
		tvVersus.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
		tvHomeTeam.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
		tvAwayTeam.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
		tvHomeScore.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-BlackItalic.ttf"));
		tvAwayScore.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-BlackItalic.ttf"));
		
		tvHomeTeam.setText(game.getStrHomeTeamName());
		tvAwayTeam.setText(game.getStrAwayTeamName());
		// Scores are shown as the stored strings, with no conversion.
		tvHomeScore.setText(game.getStrHomeScore());
		tvAwayScore.setText(game.getStrAwayScore());
		
		// Picasso loads each logo asynchronously from a fixed base path plus the logo file name;
		// without fit() the image is decoded at its own size and scaling is left to the view.
		Picasso.with(getActivity()).load("http://webservices.teamsite.example/uploads/teamlogosbig/"+ game.getStrHomeTeamLogo()).
		into(ivHomeTeam);
		Picasso.with(getActivity()).load("http://webservices.teamsite.example/uploads/teamlogosbig/"+ game.getStrAwayTeamLogo()).
		into(ivAwayTeam);
		
		llTable.addView(rlRow);
	}


	/**
	 * Depth-first walk: matches inside a child group are added before the child itself, and root
	 * itself is never tested; tags compare by equals.
	 */
	private static ArrayList<View> getViewsByTag(ViewGroup root, String tag)
	{
		ArrayList<View> views=new ArrayList<View>();
		final int childCount=root.getChildCount();
		for(int i=0;i<childCount;i++)
		{
	        final View child=root.getChildAt(i);
	        
	        if(child instanceof ViewGroup)
	           views.addAll(getViewsByTag((ViewGroup) child, tag));
	        
	        final Object tagObj=child.getTag();
	        if(tagObj!=null && tagObj.equals(tag))
	           views.add(child);
		}
		
		return views;
	}



	
	private void deleteTables()
	{
		// Tables are direct children of llTables, so removeView reaches each match; collecting
		// them first avoids changing the child list during the walk.
		ArrayList<View> arrViews=getViewsByTag(llTables, TAG_TABLE);
		for(View view: arrViews)
			llTables.removeView(view);
	}



	@Override
	public void onWeekChanged(int intWeek)
	{
		// Redraws tables for the chosen week and keeps it in intWeek for the next delivery.
		this.intWeek=intWeek;
		loadFixtureTables(intWeek);
	}

}
