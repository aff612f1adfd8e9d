/*
 * Shows upcoming games as a row of week labels plus one table per day for the selected week. When
 * the host activity is ready, it asks NetworkDaoService for "getAllUpcomingFixtures" and starts a
 * DAOLoader that reads Game rows from the start of today onward, ordered by fixture time. A
 * delivery with rows shortens team names, takes the first game's week as intWeek and regroups the
 * games into week → day → games maps. It then fills the horizontal week strip and draws that
 * week's tables into llTables. Picking a week in the strip calls onWeekChanged, which clears the
 * tagged tables and redraws them from those maps, so it relies on a load having built them first.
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

public class AllFixturesFragment extends Fragment implements WeekAdapter.WeekChangedListener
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
	 * Week number → day label → games of that day. The inner LinkedHashMap keeps days in insertion
	 * order, which is date order because games arrive sorted by dtFixture ascending.
	 */
	private HashMap<Integer, LinkedHashMap<String,ArrayList<Game>>> weekDayMap;
	
	private LayoutInflater inflater;


	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The returned layout holds the rvWeeks strip and the llTables container that initVars
		// looks up.
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.fragment_allfixtures, container, false);
	}

	

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Views are looked up here, after onCreateView has returned the layout, and must exist
		// before any loader result is drawn.
		initVars(getView());
		
		((RedzoneActivity)getActivity()).setToolbarTitle(getActivity().getString(R.string.all_fixtures));
		
		// Starts a background request and does not wait for it; the loader below reads what is
		// stored locally.
		getActivity().startService(NetworkDaoService.newIntent(getActivity(),"getAllUpcomingFixtures", 
			Game.class));
			
		// initLoader reuses a loader already registered under this id, for example after a
		// configuration change, instead of starting a new query.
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
		// Week labels scroll sideways in a single row.
		rvWeeks.setLayoutManager(llm);
	}
	
	
	
	private LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>> loaderCallbacks=new LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>>() 
	{
		@Override
		public Loader<ArrayList<DatabaseAccessObject>> onCreateLoader(int id, Bundle args)
		{
			// fixtures from the start of today onwards
			Calendar date=new GregorianCalendar();
			date.set(Calendar.HOUR_OF_DAY, 0);
			date.set(Calendar.MINUTE, 0);
			date.set(Calendar.SECOND, 0);
			date.set(Calendar.MILLISECOND, 0);
			// Seconds, to match dtFixture: run at 15:42, the calendar is moved back to
			// 00:00:00.000 local time of the same day and its milliseconds are divided by 1000, so
			// a game at 09:00 earlier today still qualifies.
			long dtStart=date.getTimeInMillis()/1000;
			
			// The ? placeholder takes dtStart from arrSelectionArgs; ascending order puts the
			// nearest game first, which setThisWeek depends on.
			return new  DAOLoader.DAOLoaderBuilder(getActivity(), Game.class)
			.strSelection("dtFixture>= ?")
			.arrSelectionArgs(new String[] {String.valueOf(dtStart)}) 
			.strOrderBy("dtFixture ASC")
			.createLoader();
		}



		@Override
		public void onLoadFinished(Loader<ArrayList<DatabaseAccessObject>> loader, ArrayList<DatabaseAccessObject> data)
		{
			// With no rows, any tables already shown stay on screen; the progress bar is hidden
			// either way.
			if(data.size()>0)
			{
				arrGames=new ArrayList<Game>();
				for(DatabaseAccessObject objData: data)
				{
					// keep only the last word of each team name
					Game game=(Game) objData;
					// For example "North City Hawks" splits to [North, City, Hawks] and becomes
					// "Hawks"; split drops trailing empty strings, so trailing spaces do not leave
					// an empty last word.
					String[] arrHomeSplit=game.getStrHomeTeamName().split("\\s+");
					game.setStrHomeTeamName(arrHomeSplit[arrHomeSplit.length-1]);
					String[] arrAwaySplit=game.getStrAwayTeamName().split("\\s+");
					game.setStrAwayTeamName(arrAwaySplit[arrAwaySplit.length-1]);
					arrGames.add(game);
				
				}
				
				// Order matters: intWeek must be set before the adapter and the tables read it,
				// and the maps must exist before loadFixtureTables looks the week up.
				setThisWeek();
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
		intWeek=arrGames.get(0).getIntWeekNo(); //this week is the week nearest in the future
	}
	
	
	private void sortArrayIntoWeeksAndDays(ArrayList<Game>arrGames)
	{
		weekDayMap=new HashMap<Integer, LinkedHashMap<String,ArrayList<Game>>>();
		arrWeeks=new ArrayList<String>();
		// One calendar and three formatters serve every game; getDayStringFromTimestamp changes
		// the calendar on each call. The formatters use the device's default locale and time zone.
		Calendar calendar=new GregorianCalendar();
		SimpleDateFormat dayFormat=new SimpleDateFormat("EEEE");
		SimpleDateFormat dayNumericalFormat=new SimpleDateFormat("d");
		SimpleDateFormat monthFormat=new SimpleDateFormat("MMMM");
		
		for(Game game: arrGames)
		{
			String strFixtureDate=getDayStringFromTimestamp(calendar,dayFormat,
				dayNumericalFormat,monthFormat,game.getDtFixture());
				
			// A week seen for the first time gets a new day map and a label in arrWeeks, so labels
			// follow the order in which weeks first appear; week 3 becomes "wk 3".
			if(weekDayMap.containsKey(game.getIntWeekNo()))
			{
				LinkedHashMap<String, ArrayList<Game>> dayMap=weekDayMap.
					get(game.getIntWeekNo());
					
				// Two games on the same local day produce the same label string and share one
				// list, which gives one table per day.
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
				arrWeeks.add("wk " + String.valueOf(intWeekNo));
			}
		}
	}
	


	private String getDayStringFromTimestamp(Calendar calendar, SimpleDateFormat dayFormat, 
		SimpleDateFormat dayNumericalFormat, SimpleDateFormat monthFormat,int dtTimestamp)
	{
		// dtTimestamp is in seconds; multiplying by the long 1000L widens first, so 1,500,000,000
		// s becomes 1,500,000,000,000 ms instead of overflowing int.
		calendar.setTimeInMillis(dtTimestamp*1000L);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Date objDate=calendar.getTime();
		
		// Weekday name, a comma, the month name, then the day number (1–31, parsed from the "d"
		// format) turned into suffixed text by RedzoneUtils; the label is later rendered through
		// Html.fromHtml.
		String strDate=dayFormat.format(objDate)+ ", "
			+ monthFormat.format(objDate)+ " "+ RedzoneUtils.
			getDayOfMonthSuffixWithSuperscript(Integer.parseInt(dayNumericalFormat.
			format(objDate)));
			
		return strDate;
	}



	private void loadWeeksWidget()
	{
		// The adapter gets the selected week, the labels and this fragment as the listener that
		// onWeekChanged serves.
		rvWeeks.setAdapter(new WeekAdapter(intWeek, arrWeeks, this));
	}



	
	private void loadFixtureTables(int intWeek)
	{
		// Old tables go first so that the previous week's tables do not stack under the new ones.
		deleteTables();
		// intWeek has to be a key built by sortArrayIntoWeeksAndDays.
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
		// Inflating against llTables with attachToRoot false gives the table its layout params,
		// and it is added only after its rows are in place; the tag lets deleteTables find it
		// later.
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
		// The row takes layout params from llTables but is attached to this table at the end.
		RelativeLayout rlRow=(RelativeLayout) inflater.inflate(R.layout.include_fixture_row, llTables, false);
		
		TextView tvVersus=(TextView)rlRow.findViewById(R.id.tvVersus);
		TextView tvHomeTeam=(TextView)rlRow.findViewById(R.id.tvHomeTeam);
		TextView tvAwayTeam=(TextView)rlRow.findViewById(R.id.tvAwayTeam);
		ImageView ivHomeTeam=(ImageView) rlRow.findViewById(R.id.ivHomeLogo);
		ImageView ivAwayTeam=(ImageView) rlRow.findViewById(R.id.ivAwayLogo);
		
		tvVersus.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
		tvHomeTeam.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
		tvAwayTeam.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
		
		tvHomeTeam.setText(game.getStrHomeTeamName());
		tvAwayTeam.setText(game.getStrAwayTeamName());
		
		// Picasso loads each logo asynchronously from a fixed base path plus the game's logo file
		// name and scales it to fit inside the view.
		Picasso.with(getActivity()).load("http://webservices.teamsite.example/uploads/teamlogosbig/"+ game.getStrHomeTeamLogo()).
			fit().centerInside().into(ivHomeTeam);
		Picasso.with(getActivity()).load("http://webservices.teamsite.example/uploads/teamlogosbig/"+ game.getStrAwayTeamLogo()).
			fit().centerInside().into(ivAwayTeam);
			
		llTable.addView(rlRow);
	}


	
	/**
	 * Depth-first walk: a child group's matching descendants are added before the child itself,
	 * and root itself is never tested. Tags compare with equals, so any String with the same text
	 * matches.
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
		// Tables are direct children of llTables, so removeView on the container reaches each
		// match; collecting them first avoids changing the child list while it is walked.
		ArrayList<View> arrViews=getViewsByTag(llTables, TAG_TABLE);
		for(View view: arrViews)
			llTables.removeView(view);
	}



	@Override
	public void onWeekChanged(int intWeek)
	{
		// Redraws the tables for the week number that the strip reports.
		loadFixtureTables(intWeek);
	}

}
