/*
 * Shows a vertical list of news articles read from the local database, narrowed to one team when
 * the fragment is created with a team id. On activity creation it sets up the list with an empty
 * placeholder adapter, sets the toolbar title, starts a network service for "getNews", and starts
 * a database loader. The loader's callbacks replace the adapter when rows arrive and then hide the
 * progress bar. Whether the team-id argument is present decides both the title and the loader
 * query. Picking an article adds an ArticleFragment above the list on the back stack.
 */
package com.jalrelix.redzone.fragments;

import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrelix.database.DAOLoader;
import com.jalrelix.database.DatabaseAccessObject;
import com.jalrelix.redzone.R;
import com.jalrelix.redzone.activities.RedzoneActivity;
import com.jalrelix.redzone.adapters.NewsAdapter;
import com.jalrelix.redzone.models.News;
import com.jalrelix.services.NetworkDaoService;
import com.jalrelix.utils.TangerineLog;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class NewsFragment extends Fragment implements NewsAdapter.ArticlePickedListener{

	/**
	 * Bundle key for the optional team id. Only its presence is tested to choose filtered or
	 * unfiltered mode, and its text matches the column name written literally in the loader
	 * selection.
	 */
	private static String BDK_TEAM_ID = "idTeam";



    /**
     * Holds the latest loaded articles. Each non-empty load replaces it with a new adapter instead
     * of updating it.
     */
    private NewsAdapter adapter;

    //views
    private RecyclerView rvNews;

	/**
	 * Callbacks for the loader that reads News rows. onCreateLoader reads the fragment arguments,
	 * so the query mode is fixed by how the fragment was created.
	 */
	private LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>> loaderCallbacks = new LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>>() {


        @Override
        public Loader<ArrayList<DatabaseAccessObject>> onCreateLoader(int id, Bundle args) {
            DAOLoader.DAOLoaderBuilder builder = new DAOLoader.DAOLoaderBuilder(getActivity(), News.class);
            // With a team id, for example 7, the selection becomes idTeam=? with argument "7" and
            // results come newest first. Without one, all news comes oldest first. Both modes
            // group by the row id, so rows sharing an _ID collapse to one.
            if (getArguments()!=null && getArguments().containsKey(BDK_TEAM_ID)){
                builder
                        .strSelection("idTeam=?")
                        .arrSelectionArgs(new String[] {String.valueOf(getArguments().getInt(BDK_TEAM_ID))})
                        .strGroupBy(BaseColumns._ID)
                        .strOrderBy("dtCreated DESC");
            }else{
                builder
                        .strGroupBy(BaseColumns._ID)
                        .strOrderBy("dtCreated ASC");
            }
            return builder.createLoader();
        }

        @Override
        public void onLoadFinished(Loader<ArrayList<DatabaseAccessObject>> loader,
                                   ArrayList<DatabaseAccessObject> data) {
            // Every non-empty result builds a new adapter for the current list. An empty result
            // falls through to the log call and keeps the list as it is, at first the placeholder.
            if (data.size()>0){
                // The cast to News holds because the loader was built for News.class.
                ArrayList<News> arrNews = new ArrayList<>();
                for (DatabaseAccessObject objData: data){
                    arrNews.add((News) objData);
                }
                adapter = new NewsAdapter(arrNews, NewsFragment.this);


                //set adapter
                ScaleInAnimationAdapter animationAdapter = new ScaleInAnimationAdapter(adapter);
                // With first-only set to false, items animate each time they are bound while
                // scrolling, not only when they first appear.
                animationAdapter.setFirstOnly(false);
                rvNews.setAdapter(animationAdapter);
            }else{
                TangerineLog.log("in");
            }
            ((RedzoneActivity)getActivity()).shouldShowProgressBar(false);



        }

        @Override
        public void onLoaderReset(
                Loader<ArrayList<DatabaseAccessObject>> loader) {
        }
    };




	/**
	 * Returns a new instance of this fragment.
	 */
	public static NewsFragment newInstance() {
        // With no arguments, getArguments() returns null, which selects the unfiltered query and
        // the general news title.
        return new NewsFragment();
	}

    public static NewsFragment newInstance(int idTeam) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        // The int is read back with getInt in onCreateLoader. Even a team id of 0 turns on
        // filtered mode, because only containsKey is checked.
        args.putInt(BDK_TEAM_ID, idTeam);
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_news, container, false);
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initVars must run before loadNews so rvNews exists when the loader delivers, which
        // initLoader can do at once if it already holds data.
        initVars(getView());
        setTitle();
        loadNews();

        ((RedzoneActivity)getActivity()).shouldShowProgressBar(true);
    }

    private void initVars(View view) {
        //initialize views
        rvNews = (RecyclerView) view.findViewById(R.id.rvNews);
        rvNews.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvNews.setLayoutManager(llm);

        //set loading adapter
        rvNews.setAdapter(new NewsAdapter(new ArrayList<News>(), this));
    }

    private void setTitle(){
        // A team id gives the my_news title; otherwise the general news title is used.
        if (getArguments()!=null && getArguments().containsKey(BDK_TEAM_ID)) {
            ((RedzoneActivity) getActivity()).setToolbarTitle(getActivity().getString(R.string.my_news));
        }else{
            ((RedzoneActivity) getActivity()).setToolbarTitle(getActivity().getString(R.string.news));
        }
    }

    /**
     * The service and the loader are started one after the other and do not wait for each other.
     * The list shows whatever the database holds when the loader finishes. Reusing the same loader
     * id makes initLoader return the existing loader and its data instead of running a new query.
     */
    private void loadNews() {
        //Launch a service to load items from the network
        getActivity().startService(NetworkDaoService.newIntent(getActivity(), "getNews", News.class));
        //Initialize the loader which will load items from db
        getLoaderManager().initLoader(R.id.multiple_dao_loader_id_2, null, loaderCallbacks);
    }


    /**
     * Called after item has been picked from the list
     * @param news News data to be displayed
     */
    @Override
    public void onArticlePicked(News news) {
        //add article fragment on top of the news list
        ArticleFragment fragment = ArticleFragment.newInstance(news);

        FragmentManager fragmentManager = getFragmentManager();
        // Using add rather than replace keeps the news list in place under the article, and
        // addToBackStack(null) lets back remove only the article.
        fragmentManager.beginTransaction().add(R.id.frame_container, fragment, "News").addToBackStack(null).commit();

    }
}
