/*
 * Shows today's games in a bar that fades from one game's score to the next, and in a full list
 * that appears when the bar is tapped open. On each resume, loadScores asks NetworkDaoService for
 * live scores, asks again every 20 seconds, and attaches a loader that reads the stored Game rows
 * whose dtFixture falls within today. Each load result shortens the team names, rebuilds the
 * adapter and may start the fade cycle. The fade cycle runs on a Timer thread but posts every step
 * through handler, so view changes and intLiveScoreIndex updates happen on the main thread. A null
 * fadeTimer means the cycle is stopped: onPause and expanding the bar stop it, while onResume, a
 * load result or collapsing the bar restart it once fadeTimerTask exists and games are loaded.
 */
package com.jalrelix.redzone.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrelix.database.DAOLoader;
import com.jalrelix.database.DatabaseAccessObject;
import com.jalrelix.redzone.R;
import com.jalrelix.redzone.adapters.LiveScoreAdapter;
import com.jalrelix.redzone.models.Game;
import com.jalrelix.redzone.utils.FontManager;
import com.jalrelix.redzone.utils.HeightAnimation;
import com.jalrelix.redzone.utils.RedzoneUtils;
import com.jalrelix.services.NetworkDaoService;
import com.jalrelix.utils.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

public class LiveScoresFragment extends Fragment implements View.OnClickListener
{
    /**
     * Both values are milliseconds: 20000 is the first delay and the period of the poll timer, and
     * 750 is the height animation length for both expanding and collapsing.
     */
    private static final long POLL_INTERVAL = 20000, DROPDOWN_ANIM_DURATION = 750;
    private TextView tvLiveScoresLeft, tvLiveScoresRight, tvLiveScoreDate;
    private RelativeLayout rlContainer;
    private RecyclerView rvScores;
    private ArrayList<Game> arrGames;
    /**
     * Index into arrGames of the game shown in the bar. The fade task advances it as the fade-out
     * starts, so the fade-out end listener shows the next game.
     */
    private int intLiveScoreIndex;
    private LiveScoreAdapter adapter;
    private String strDate;
    /**
     * A java.util.TimerTask can be scheduled only once and never after it is cancelled, which is
     * why createFadeAnim builds a new fadeTimerTask before every restart of the cycle.
     */
    private TimerTask fadeTimerTask, pollTask;
    private Timer fadeTimer, pollTimer;
    /**
     * Created with the fragment, so it is bound to that thread's Looper; the fade task posts to it
     * to move view work off the Timer thread.
     */
    private final Handler handler = new Handler();
    /**
     * Builds today's query and turns each result into the bar text and the list adapter.
     */
    private LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>> loaderCallbacks = new LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>>()
    {
        @Override
        public Loader<ArrayList<DatabaseAccessObject>> onCreateLoader(int id, Bundle args)
        {
//            Get today's date
            final Calendar date = new GregorianCalendar();
//            Remove hours, mins, seconds and ms
            date.set(Calendar.HOUR_OF_DAY, 0);
            date.set(Calendar.MINUTE, 0);
            date.set(Calendar.SECOND, 0);
            date.set(Calendar.MILLISECOND, 0);

            // Full weekday name, day number without padding and full month name, all in the
            // default locale.
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
            SimpleDateFormat dayNumericalFormat = new SimpleDateFormat("d");
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
            Date objDate = date.getTime();
            // Joins the weekday, whatever getDayOfMonthSuffix returns for the numeric day, and the
            // month with single spaces. The label is set only here, so it changes only when a new
            // loader is created, not on every result.
            strDate = dayFormat.format(objDate) + " " + RedzoneUtils.getDayOfMonthSuffix(Integer.parseInt(dayNumericalFormat.format(objDate))) + " " + monthFormat.format(objDate);
            tvLiveScoreDate.setText(strDate);

//            Convert to seconds (dtFixture is stored as epoch seconds)
            final long dtStart = date.getTimeInMillis() / 1000;
//            Add on one day to get end point
            date.add(Calendar.DATE, 1);
            // Adding one calendar day gives the next midnight, so the query covers the half-open
            // range from today's midnight up to, but not including, tomorrow's. On a normal day
            // the end is start plus 86400 seconds.
            final long dtEnd = date.getTimeInMillis() / 1000;
//            Build loader
            return new DAOLoader.DAOLoaderBuilder(getActivity(), Game.class)
                    .strSelection("dtFixture>= ? AND dtFixture< ?")
                    .arrSelectionArgs(new String[]{String.valueOf(dtStart), String.valueOf(dtEnd)})
                    .strOrderBy("dtFixture ASC")
                    .createLoader();
        }

        @Override
        public void onLoadFinished(Loader<ArrayList<DatabaseAccessObject>> loader, ArrayList<DatabaseAccessObject> data)
        {
            // A fresh list for each result, so the previous adapter's list is not changed in
            // place. With no rows it stays empty, no fade cycle starts and the new adapter shows
            // nothing.
            arrGames = new ArrayList<>();
            if (data.size() > 0)
                for (DatabaseAccessObject objData : data)
                {
                    Game game = (Game) objData;
//                    Split team names and take last word (team mascot)
                    final String[] arrHomeSplit = game.getStrHomeTeamName().split("\\s+");
                    game.setStrHomeTeamName(arrHomeSplit[arrHomeSplit.length - 1]);
                    final String[] arrAwaySplit = game.getStrAwayTeamName().split("\\s+");
                    game.setStrAwayTeamName(arrAwaySplit[arrAwaySplit.length - 1]);
                    arrGames.add(game);
                }
//            Begin fading cycle if not already running, and not while paused (onResume starts it)
            if (fadeTimerTask != null && fadeTimer == null && arrGames.size() > 0 && isResumed())
            {
//                Set initial value of text views
                Game game = arrGames.get(intLiveScoreIndex);
                tvLiveScoresLeft.setText(game.getStrHomeTeamName() + " " + game.getStrHomeScore());
                tvLiveScoresRight.setText(game.getStrAwayScore() + " " + game.getStrAwayTeamName());
//                Start up timer
                fadeTimer = new Timer();
                // First step after 6 s, then every 8 s. Traced: fade-out runs from 6 s to 8 s, the
                // fade-in from 8 s to 10 s, and the next step starts at 14 s, so the two 2 s fades
                // never overlap.
                fadeTimer.schedule(fadeTimerTask, 6000, 8000);
            }
            // The adapter is bound to the same arrGames list that the fade cycle reads.
            adapter = new LiveScoreAdapter(arrGames);
            rvScores.setAdapter(adapter);
        }

        @Override
        public void onLoaderReset(Loader<ArrayList<DatabaseAccessObject>> loader)
        {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_livescores, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here through getView, which returns the view inflated in
        // onCreateView.
        initVars(getView());
    }

    /**
     * Looks up the views, sets their font, builds the first fade objects and sets up the list and
     * the bar's click handling.
     */
    private void initVars(View view)
    {
        // Starts empty, so onResume's size check does not start the cycle before the first load
        // result.
        arrGames = new ArrayList<>();
        rlContainer = (RelativeLayout) view.findViewById(R.id.livescores_fragment);
        tvLiveScoresLeft = (TextView) view.findViewById(R.id.tvLiveScoreLeft);
        tvLiveScoresRight = (TextView) view.findViewById(R.id.tvLiveScoreRight);
        tvLiveScoreDate = (TextView) view.findViewById(R.id.tvLiveScoreDate);
        tvLiveScoresLeft.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Light.ttf"));
        tvLiveScoresRight.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Light.ttf"));
        tvLiveScoreDate.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Light.ttf"));

        // Runs before the first onResume, which needs a non-null fadeTimerTask to start the cycle.
        createFadeAnim();

        rvScores = (RecyclerView) view.findViewById(R.id.rvScores);
        rvScores.setHasFixedSize(true);
//            Build layout manager and add to recycler view
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvScores.setLayoutManager(llm);
//            Build adapter with arraylist and add to recycler view
        if (adapter == null)
            adapter = new LiveScoreAdapter(new ArrayList<Game>());
        rvScores.setAdapter(adapter);
        // Taps anywhere on the bar go to onClick, which toggles between expanded and collapsed.
        rlContainer.setOnClickListener(this);
    }

    /**
     * Builds new 2 s fade-out and fade-in animations and a new fadeTimerTask. Each task run fades
     * both score views out and advances the index; the fade-out's end listener then writes the
     * next game and fades the views back in. It is called at start-up, from onPause when the cycle
     * was running, and on collapse.
     */
    private void createFadeAnim()
    {
//            Fade anims
        final Animation in = new AlphaAnimation(0.0f, 1.0f);
        in.setDuration(2000);
        final Animation out = new AlphaAnimation(1.0f, 0.0f);
        out.setDuration(2000);
        out.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
//                    Reset position if it is past the end of the list
                if (intLiveScoreIndex > arrGames.size() - 1)
                    intLiveScoreIndex = 0;
//                    With no games left the header keeps its last game
                if (arrGames.isEmpty())
                    return;
//                    Update and fade in text views
                final Game game = arrGames.get(intLiveScoreIndex);
                tvLiveScoresLeft.setText(game.getStrHomeTeamName() + " " + game.getStrHomeScore());
                tvLiveScoresLeft.startAnimation(in);
                tvLiveScoresRight.setText(game.getStrAwayScore() + " " + game.getStrAwayTeamName());
                tvLiveScoresRight.startAnimation(in);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        fadeTimerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // TimerTask.run executes on the Timer's background thread, and views must only be
                // touched on the main thread.
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
//                            Fade out currently viewed text views
                        tvLiveScoresLeft.startAnimation(out);
                        tvLiveScoresRight.startAnimation(out);
//                            Check if last position
                        if (intLiveScoreIndex < arrGames.size() - 1)
//                                Increase position
                            intLiveScoreIndex++;
                        else
//                                Back to beginning of cycle
                            intLiveScoreIndex = 0;
                    }
                });
            }

        };
    }

    /**
     * Requests fresh data at once, attaches the loader, then polls every 20 seconds. It runs on
     * each onResume, and onPause cancels the poll timer, so only one poller runs at a time.
     */
    private void loadScores()
    {
        final Intent intent = NetworkDaoService.newIntent(getActivity(), "getLiveScores", Game.class);
        getActivity().startService(intent);
        // initLoader reuses a loader that already has this id instead of creating a new one, so
        // resuming does not call onCreateLoader again.
        getLoaderManager().initLoader(R.id.multiple_dao_loader_id, null, loaderCallbacks);
//        Start polling
        pollTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // The timer thread can still run after the fragment is detached, and then
                // getActivity returns null.
                if (getActivity() != null)
                {
                    final Intent intent = NetworkDaoService.newIntent(getActivity(), "getLiveScores", Game.class);
                    getActivity().startService(intent);
                }
            }
        };
        pollTimer = new Timer();
        // Fixed-rate scheduling: the first poll comes 20 s after resume, then every 20 s, and
        // polls that ran late are caught up.
        pollTimer.scheduleAtFixedRate(pollTask, POLL_INTERVAL, POLL_INTERVAL);
    }

    /**
     * Restarts the fade cycle if games are already loaded, then starts loading and polling again.
     */
    @Override
    public void onResume()
    {
        super.onResume();
//        Restart the fade cycle that onPause stopped
        if (fadeTimerTask != null && fadeTimer == null && arrGames.size() > 0)
        {
            fadeTimer = new Timer();
            fadeTimer.schedule(fadeTimerTask, 6000, 8000);
        }
        loadScores();
    }

    @Override
    public void onPause()
    {
        // Stops polling and the fade cycle while the fragment is not in front.
        super.onPause();
        if (pollTimer != null)
        {
            // A cancelled Timer stops its thread and cannot schedule again, so it is set to null
            // and loadScores makes a new one.
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null)
        {
            pollTask.cancel();
            pollTask = null;
        }
        // Stops the fade cycle too. Its task was scheduled, so a fresh one is made for onResume.
        if (fadeTimer != null)
        {
            fadeTimer.cancel();
            fadeTimer = null;
            // If the bar was expanded, fadeTimer and fadeTimerTask are already null, so nothing is
            // rebuilt here; collapsing rebuilds them.
            createFadeAnim();
        }
    }

    @Override
    public void onClick(View v)
    {
        // A view with no tag counts as collapsed, so the first tap expands the bar.
        switch (v.getId())
        {
            case R.id.livescores_fragment:
            {
//                Toggle based off tag of relative layout
                if (v.getTag() != null && v.getTag().equals("Expanded"))
                    collapseLiveScores(v);
                else
                    expandLiveScores(v);
            }
            break;
        }
    }

    /**
     * Grows the bar from its current height to its parent's height with a bounce. The score texts
     * fade out as it starts and the date fades in when it ends. Then it stops the fade cycle and
     * sets fadeTimerTask to null, so onResume, load results and onPause leave the cycle alone
     * until collapse.
     */
    private void expandLiveScores(View v)
    {
        View objRLContainer = (View) v.getParent();
        int intParentHeight = objRLContainer.getHeight();
        HeightAnimation anim = new HeightAnimation(v, v.getHeight(), intParentHeight, DROPDOWN_ANIM_DURATION);
        anim.setInterpolator(new BounceInterpolator());
        anim.setFillEnabled(true);
        // Keeps the animation's end state applied after it finishes.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                fadeOut(tvLiveScoresLeft);
                fadeOut(tvLiveScoresRight);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                fadeIn(tvLiveScoreDate);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        v.startAnimation(anim);
//        Update tag
        v.setTag("Expanded");
//        Stop fade timer stuff
        if (fadeTimerTask != null)
        {
            fadeTimerTask.cancel();
            fadeTimerTask = null;
        }
        if (fadeTimer != null)
        {
            fadeTimer.cancel();
            fadeTimer = null;
        }
    }

    private void collapseLiveScores(View v)
    {
        // Shrinks the bar back to 40 dp, converted to pixels, with the default interpolator. The
        // date fades out as it starts and the scores fade in when it ends.
        HeightAnimation anim = new HeightAnimation(v, v.getHeight(), AndroidUtils.dpToPx(40), DROPDOWN_ANIM_DURATION);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                fadeOut(tvLiveScoreDate);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                fadeIn(tvLiveScoresLeft);
                fadeIn(tvLiveScoresRight);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        v.startAnimation(anim);
//        Update tag
        v.setTag("Collapsed");
//        Create new fade objects
        createFadeAnim();
//        Re-begin fade cycle if not already running
        if (fadeTimerTask != null && fadeTimer == null && arrGames.size() > 0)
        {
//            Start up timer again
            fadeTimer = new Timer();
            fadeTimer.schedule(fadeTimerTask, 6000, 8000);
        }
    }

    /**
     * A 300 ms fade whose end sets the view INVISIBLE, because an AlphaAnimation without
     * fill-after returns the view to full opacity when it ends. INVISIBLE keeps the view's layout
     * space.
     */
    private void fadeOut(final TextView tvChange)
    {
        Animation out = new AlphaAnimation(1.0f, 0.0f);
        out.setDuration(300);
        out.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                tvChange.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        tvChange.startAnimation(out);
    }

    /**
     * The reverse of fadeOut, 300 ms long, setting the view VISIBLE again when the animation ends.
     */
    private void fadeIn(final TextView tvChange)
    {
        Animation in = new AlphaAnimation(0.0f, 1.0f);
        in.setDuration(300);
        in.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                tvChange.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        tvChange.startAnimation(in);
    }
}
