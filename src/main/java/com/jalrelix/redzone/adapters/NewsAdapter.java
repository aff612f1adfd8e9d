/*
 * Lists news articles with title and image, and reports a tapped article to the
 * ArticlePickedListener given at construction. Each holder registers itself as its row's click
 * listener and remembers the News last bound to it, so a tap reports whatever article that row
 * currently shows.
 */
package com.jalrelix.redzone.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrelix.redzone.R;
import com.jalrelix.redzone.models.News;
import com.jalrelix.redzone.utils.FontManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    /**
     * Callback for row taps; it receives the News bound to the tapped row.
     */
    public interface ArticlePickedListener {
        void onArticlePicked(News article);
    }

    private ArticlePickedListener listener;
    private ArrayList<News> newsList;

    public NewsAdapter(ArrayList<News> newsList, ArticlePickedListener listener) {
        this.newsList = newsList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    @Override
    public void onBindViewHolder(NewsViewHolder newsViewHolder, int position) {
        News news = newsList.get(position);
        // The holder's news field is what onClick passes on, so it must be updated on every bind
        // of a recycled row.
        newsViewHolder.bindElement(news);

        newsViewHolder.tvTitle.setText(news.getStrTitle());

        Picasso.with(newsViewHolder.ivNews.getContext())
                .load("http://webservices.example/uploads/news/images/" + news.getStrImage())
                .into(newsViewHolder.ivNews);
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listitem_news, viewGroup, false);

        return new NewsViewHolder(itemView);
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected News news;
        protected TextView tvTitle;
        protected ImageView ivNews;

        public NewsViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            ivNews = (ImageView) itemView.findViewById(R.id.ivNews);

            tvTitle.setTypeface(FontManager.getTypefaceWithName(itemView.getContext(), "Gotham-Medium.ttf"));

            // Registered once per holder rather than on each bind, so recycling adds no extra
            // listeners; the article is read only at click time.
            itemView.setOnClickListener(this);
        }

        public void bindElement(News news) {
            this.news = news;
        }

        @Override
        public void onClick(View v) {
            // Passes on the article from the most recent bindElement call for this holder.
            listener.onArticlePicked(news);
        }
    }
}
