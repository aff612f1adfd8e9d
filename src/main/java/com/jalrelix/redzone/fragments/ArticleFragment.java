/*
 * Shows one news article. The factory stores only the article's id in the arguments. Once the
 * activity exists, the fragment binds its views and starts a loader that queries the stored News
 * row with that id. When the loader delivers, the first row fills the title, story and image, and
 * the host toolbar shows the my_news string. Views must be bound before the loader starts because
 * the callback writes into them.
 */
package com.jalrelix.redzone.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrelix.database.DAOLoader;
import com.jalrelix.database.DatabaseAccessObject;
import com.jalrelix.redzone.R;
import com.jalrelix.redzone.activities.RedzoneActivity;
import com.jalrelix.redzone.models.News;
import com.jalrelix.redzone.utils.FontManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ArticleFragment extends Fragment{

    /**
     * Argument key under which newInstance stores the article id; initVars reads it back.
     */
    public static String BDK_NEWS = "idNews";

    private ImageView ivArticle;
    private TextView tvTitle;
    private TextView tvStory;
    private News news;
    private int idNews;

    /**
     * Only the id is kept, so the fragment re-reads the row from the database rather than holding
     * the passed object; news must not be null.
     */
    public static ArticleFragment newInstance(News news) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();
        args.putInt(BDK_NEWS, news.getIdNews());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_article, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVars must run before loadArticle, since an existing loader can deliver its result at
        // once and the callback writes into the text views.
        initVars(getView());
        loadArticle();
        ((RedzoneActivity)getActivity()).setToolbarTitle(getActivity().getString(R.string.my_news));
    }

    private void initVars(View view){
        // Creating the fragment with the no-arg constructor leaves no arguments and so no id to
        // query, which this check turns into an exception.
        if (getArguments() == null || !getArguments().containsKey(BDK_NEWS)) {
            throw new IllegalStateException("Use the static factory method to create this class");
        }

        idNews = getArguments().getInt(BDK_NEWS);

        ivArticle = (ImageView) view.findViewById(R.id.ivArticleImage);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvStory = (TextView) view.findViewById(R.id.tvStory);

        tvTitle.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-MediumItalic.ttf"));
        tvStory.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));
    }

    private void loadArticle(){
        // initLoader reuses an existing loader with this id, as after a configuration change, and
        // redelivers its last result instead of creating a new one.
        getLoaderManager().initLoader(R.id.multiple_dao_loader_id_2, null, loaderCallbacks);
    }

    private LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>> loaderCallbacks = new LoaderManager.LoaderCallbacks<ArrayList<DatabaseAccessObject>>() {
        @Override
        public Loader<ArrayList<DatabaseAccessObject>> onCreateLoader(int id, Bundle args) {
            // Queries News rows whose _id equals the stored id, grouped by _id, so rows for that
            // id collapse into one.
            return new DAOLoader.DAOLoaderBuilder(getActivity(), News.class)
                    .strSelection("_id=?")
                    .arrSelectionArgs(new String[]{String.valueOf(idNews)})
                    .strGroupBy("_id")
                    .createLoader();
        }

        @Override
        public void onLoadFinished(Loader<ArrayList<DatabaseAccessObject>> loader, ArrayList<DatabaseAccessObject> data) {
            // An empty result, such as an id with no stored row, leaves the title, story and image
            // blank.
            if(data.size() > 0){
                news = (News) data.get(0);
                tvTitle.setText(news.getStrTitle());
                tvStory.setText(news.getStrStory());

                // The image file name from the row is appended to a fixed base address, and
                // Picasso loads it asynchronously into ivArticle.
                Picasso.with(getActivity()).load("http://webservices.example/uploads/news/images/" + news.getStrImage()).into(ivArticle);
            }
        }

        @Override
        public void onLoaderReset(Loader<ArrayList<DatabaseAccessObject>> loader) {

        }
    };
}
