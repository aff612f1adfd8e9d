/*
 * Builds the navigation sidebar: ten text entries get one italic typeface and this fragment as
 * click handler, and onClick maps the clicked view id to an action. Most entries put a new screen
 * into frame_container through switchFragment, which clears the back stack and then notifies the
 * host through SidebarClickListener. The offers entry adds an OfferFragment on top instead, and
 * the team entry restarts at TeamSelectActivity. Wiring waits for onActivityCreated, when the
 * inflated view exists and the host activity is attached.
 */
package com.jalrelix.redzone.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrelix.redzone.R;
import com.jalrelix.redzone.activities.TeamSelectActivity;
import com.jalrelix.redzone.application.TeamManager;
import com.jalrelix.redzone.utils.FontManager;

public class SidebarFragment extends Fragment implements View.OnClickListener {

    /**
     * The host activity, set by the cast at the end of initVars; switchFragment and the offers
     * branch call it after their transaction.
     */
    private SidebarClickListener listener;
    private TextView tvMyResults;
    private TextView tvMyFixtures;
    private TextView tvMyDraftNews;
    private TextView tvPlayOffPicture;
    private TextView tvAllResults;
    private TextView tvAllFixtures;
    private TextView tvAllStandings;
    private TextView tvAllTeamNews;
    private TextView tvChangeMyTeam;
    private TextView tvOffers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_slide_menu, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point getView() returns the layout from onCreateView and getActivity() is
        // attached, both of which initVars needs.
        initVars(getView());
    }

    private void initVars(View view) {
        tvMyResults = (TextView) view.findViewById(R.id.tvMyResults);
        tvMyFixtures = (TextView) view.findViewById(R.id.tvMyFixtures);
        tvMyDraftNews = (TextView) view.findViewById(R.id.tvMyDraftNews);
        tvPlayOffPicture = (TextView) view.findViewById(R.id.tvPlayOffPicture);
        tvAllResults = (TextView) view.findViewById(R.id.tvAllResults);
        tvAllFixtures = (TextView) view.findViewById(R.id.tvAllFixtures);
        tvAllStandings = (TextView) view.findViewById(R.id.tvAllStandings);
        tvAllTeamNews = (TextView) view.findViewById(R.id.tvAllTeamNews);
        tvChangeMyTeam = (TextView) view.findViewById(R.id.tvChangeMyTeam);
        tvOffers = (TextView) view.findViewById(R.id.tvOffers);

        tvMyResults.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-MediumItalic.ttf"));
        tvMyFixtures.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-MediumItalic.ttf"));
        tvMyDraftNews.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-MediumItalic.ttf"));
        tvPlayOffPicture.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-MediumItalic.ttf"));
        tvAllResults.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-MediumItalic.ttf"));
        tvAllFixtures.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-MediumItalic.ttf"));
        tvAllStandings.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-MediumItalic.ttf"));
        tvAllTeamNews.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-MediumItalic.ttf"));
        tvChangeMyTeam.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-MediumItalic.ttf"));
        tvOffers.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-MediumItalic.ttf"));

        tvMyResults.setOnClickListener(this);
        tvMyFixtures.setOnClickListener(this);
        tvMyDraftNews.setOnClickListener(this);
        tvPlayOffPicture.setOnClickListener(this);
        tvAllResults.setOnClickListener(this);
        tvAllFixtures.setOnClickListener(this);
        tvAllStandings.setOnClickListener(this);
        tvAllTeamNews.setOnClickListener(this);
        tvChangeMyTeam.setOnClickListener(this);
        tvOffers.setOnClickListener(this);

        // Throws ClassCastException if the host activity doesn't implement SidebarClickListener,
        // so every host of this fragment must.
        listener = (SidebarClickListener) getActivity();
    }

    @Override
    public void onClick(View v) {
        // A click from any view not listed falls through every case and does nothing.
        switch (v.getId()) {
            case R.id.tvMyResults:
                switchFragment(new MyResultsFragment(), getString(R.string.my_results));
                break;
            case R.id.tvMyFixtures:
                switchFragment(new MyFixturesFragment(), getString(R.string.my_fixtures));
                break;
            case R.id.tvMyDraftNews:
                // Only this entry passes the team id stored by TeamManager to NewsFragment; the
                // all-news entry below uses the no-argument factory.
                switchFragment(NewsFragment.newInstance(TeamManager.getInstance().getIdTeam(getActivity())), getString(R.string.my_news));
                break;
            case R.id.tvPlayOffPicture:
                switchFragment(new PlayoffFragment(), getString(R.string.playoff_picture));
                break;
            case R.id.tvAllResults:
                switchFragment(new AllResultsFragment(), getString(R.string.all_results));
                break;
            case R.id.tvAllFixtures:
                switchFragment(new AllFixturesFragment(), getString(R.string.all_fixtures));
                break;
            case R.id.tvAllStandings:
                switchFragment(new StandingsFragment(), getString(R.string.standings));
                break;
            case R.id.tvAllTeamNews:
                switchFragment(NewsFragment.newInstance(), getString(R.string.news));
                break;
            case R.id.tvChangeMyTeam:
                // Finishing the current activity after starting team selection keeps Back from
                // returning to it; the listener isn't called on this path.
                Intent intent = new Intent(getActivity(), TeamSelectActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.tvOffers:
                // OPEN DIALOG FRAGMENT
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // A prior offers fragment under the same tag is removed in this transaction, so at
                // most one is attached at a time.
                Fragment prev = getFragmentManager().findFragmentByTag("dialogFragment");
                if (prev != null) {
                    ft.remove(prev);
                }
                // On the back stack, Back undoes this transaction and removes the offer; the pop
                // in switchFragment clears it too.
                ft.addToBackStack(null);

                OfferFragment fragment = new OfferFragment();
                // Added by tag with no container id, so it is not placed in frame_container;
                // commitAllowingStateLoss commits even after the activity saved its state, where
                // commit() would throw.
                ft.add(fragment, "dialogFragment")
                        .commitAllowingStateLoss();
                listener.onSidebarClicked();

                break;
        }
    }

    private void switchFragment(Fragment fragment, String strTag) {
        FragmentManager fragmentManager = getFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE empties the whole back stack, so the new
        // screen becomes the root and Back can't return to an earlier screen or an open offer.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The tag is the screen's localized title, so lookups by tag depend on the current
        // language.
        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment, strTag).commit();
        listener.onSidebarClicked();
    }

    /**
     * Implemented by the host activity; onSidebarClicked fires after every selection except the
     * team change.
     */
    public interface SidebarClickListener {
        void onSidebarClicked();
    }

}
