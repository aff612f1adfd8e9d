/*
 * Shows an offer banner on the betting screen and may open BettingDialogFragment above it. Once
 * the activity exists, it binds the image view, sends a network request for offers and, if the
 * session manager allows, adds the dialog and clears that permission. The offer request runs
 * asynchronously through a shared queue. Its success callback loads the first offer's image and
 * makes the banner open the offer's link.
 */
package com.jalrelix.redzone.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalrelix.networking.NetworkArrayRequest;
import com.jalrelix.networking.NetworkInterface;
import com.jalrelix.networking.RequestManager;
import com.jalrelix.redzone.R;
import com.jalrelix.redzone.application.SessionManager;
import com.jalrelix.redzone.models.Game;
import com.jalrelix.redzone.models.Offer;
import com.jalrelix.utils.TangerineLog;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class BettingFragment extends Fragment{
    /**
     * Tag under which the dialog is added, used to find and remove an earlier copy.
     */
    private static final String DIALOG_FRAGMENT = "dialogFragment";

    private ImageView ivOffer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_betting_nogambling, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initVars must come first because the request callback writes into ivOffer.
        initVars(getView());
        loadBetting();
        showDialog();
    }

    private void initVars(View view){
        ivOffer = (ImageView) view.findViewById(R.id.ivOffer);
    }

    private void setBettingView(ViewGroup viewGroup, Game game) {
    }

    private void loadBetting() {
        // A JSONException while building the request body is logged, and no request is sent.
        try {
            getOffer();
        } catch (JSONException e) {
            TangerineLog.log(e.toString());
        }
    }

    private void getOffer() throws JSONException{
        JSONObject jsonRequest = new JSONObject();
        // The body asks for the getOffers action with intImages set to 1; the response items are
        // built as Offer objects.
        jsonRequest.put("strAction", "getOffers");
        jsonRequest.put("intImages", 1);

        NetworkArrayRequest request = new NetworkArrayRequest(getActivity(), jsonRequest, Offer.class, new NetworkArrayRequest.NetworkArrayListener() {
            @Override
            public void onRequestSucceeded(NetworkInterface[] arrInterfaces) {
                // A null or empty response, or one that comes after the fragment has left its
                // activity, leaves the image blank with no click handler. Only the first offer is shown.
                if(getActivity() != null && arrInterfaces != null && arrInterfaces.length > 0){
                    Offer offer = (Offer) arrInterfaces[0];

                    // The offer's image file name is appended to a fixed base address and loaded
                    // asynchronously into ivOffer.
                    Picasso.with(getActivity()).load("http://webservices.example/uploads/offers/" + offer.getStrImage()).into(ivOffer);

                    ivOffer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                // If parsing the link or starting a viewer throws, the catch shows
                                // a short toast instead of crashing.
                                i.setData(Uri.parse(offer.getStrLink()));
                                startActivity(i);
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), "Unable to open link", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onRequestFailed(String strMessage) {

            }
        });
        // The listener runs later, when the queued request completes, which is why the success
        // callback checks getActivity first.
        RequestManager.addRequestToQueue(request);
    }

    private void showDialog(){
        // The flag is cleared right after the dialog is added, so it is not shown again until
        // something sets the flag back.
        if(SessionManager.getInstance().shouldShowBettingDialog(getActivity())) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Removing any dialog already under the tag, in the same transaction, keeps two copies
            // from stacking.
            Fragment prev = getFragmentManager().findFragmentByTag(DIALOG_FRAGMENT);
            if (prev != null) {
                ft.remove(prev);
            }
            // With the transaction on the back stack, pressing back pops it and removes the
            // dialog.
            ft.addToBackStack(null);

            BettingDialogFragment fragment = new BettingDialogFragment();
            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // where commit would throw; the transaction may then be lost if the activity is
            // restored.
            ft.add(fragment, DIALOG_FRAGMENT).commitAllowingStateLoss();
            SessionManager.getInstance().setShowBettingDialog(getActivity(), false);
        }
    }
}
