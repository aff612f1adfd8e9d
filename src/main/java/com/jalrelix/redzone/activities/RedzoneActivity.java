/*
 * Base activity with shared toolbar title and progress bar handling. Subclasses call initVars
 * after setContentView so the lookups find views in their own layout, then use setToolbarTitle and
 * shouldShowProgressBar.
 */
package com.jalrelix.redzone.activities;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrelix.redzone.R;
import com.jalrelix.redzone.utils.FontManager;

public class RedzoneActivity extends AppCompatActivity {
    protected ContentLoadingProgressBar progressBar;
    protected TextView tvTitle;

    protected ImageView ivBurger;

    /**
     * Must run after setContentView; tvTitle and progressBar stay null when the layout lacks those
     * ids.
     */
    protected void initVars() {
        tvTitle = (TextView) findViewById(R.id.toolbar_title);
        if (tvTitle != null) {
            tvTitle.setTypeface(FontManager.getTypefaceWithName(this, "Gotham-BlackItalic.ttf"));
        }

        ivBurger = (ImageView) findViewById(R.id.ivBurger);

        progressBar = (ContentLoadingProgressBar) findViewById(R.id.progressBar);
    }

    public void setToolbarTitle(String strTitle) {
        tvTitle.setText(strTitle);
    }

    public void shouldShowProgressBar(boolean blnShow) {
        if (blnShow) {
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the bar but keeps its layout space, so the surrounding views do not
            // shift.
            if (progressBar != null)
                progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
