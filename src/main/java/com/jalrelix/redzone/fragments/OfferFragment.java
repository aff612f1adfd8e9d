/*
 * Shows a full-screen dialog of betting offers fetched straight from the server with a network
 * request, not from the database. onCreate fixes a translucent full-screen style, onCreateView
 * inflates the layout, binds views and sends one request, and onResume stretches the window and
 * anchors it at the bottom. When the request succeeds, each offer becomes a tappable image added
 * to a vertical container, and the first offer's name becomes the welcome text. The close icon
 * dismisses the dialog.
 */
package com.jalrelix.redzone.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrelix.networking.NetworkArrayRequest;
import com.jalrelix.networking.NetworkInterface;
import com.jalrelix.networking.RequestManager;
import com.jalrelix.redzone.R;
import com.jalrelix.redzone.models.Offer;
import com.jalrelix.redzone.utils.FontManager;
import com.jalrelix.utils.AndroidUtils;
import com.jalrelix.utils.TangerineLog;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Receives one image view per offer, in the order the server returns them.
     */
    private LinearLayout llBets;

    private ImageView ivClose;
    private TextView tvTitle;
    private TextView tvWelcome;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before DialogFragment builds its dialog, or it has no
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }



    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offers, container);
        Dialog dialog = getDialog();
        //remove the dialog title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the window no longer dismiss it, so the close icon is the on-screen way
        // out.
        dialog.setCanceledOnTouchOutside(false);

        initVars(view);
        // A request is sent each time the view is created, so a recreated view fetches the offers
        // again into its new, empty container.
        getOffers();

        return view;
    }

    private void initVars(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tvBettingTitle);
        tvWelcome = (TextView) view.findViewById(R.id.tvWelcome);
        ivClose = (ImageView) view.findViewById(R.id.ivClose);
        llBets = (LinearLayout) view.findViewById(R.id.llBets);

        tvTitle.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-BoldItalic.ttf"));
        tvWelcome.setTypeface(FontManager.getTypefaceWithName(getActivity(), "Gotham-Book.ttf"));

        ivClose.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Make the window fill the screen, anchored at the bottom
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Runs on every resume, once the dialog window exists, so the full-screen size and bottom
        // gravity are applied again each time.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener; any other id does nothing.
        switch (v.getId()){
            case R.id.ivClose:
                dismiss();
                break;
            default:
                break;
        }
    }




    /**
     * Request all betting offers from the server
     */
    private void getOffers() {

        //prepare json
        JSONObject jsonRequest = new JSONObject();
        try {
            // The request asks for action getOffers with intImages set to 4. If put throws, the
            // error is only logged and the request is still sent with whatever fields were added.
            jsonRequest.put("strAction", "getOffers");
            jsonRequest.put("intImages", 4);
        } catch (JSONException e) {
            TangerineLog.log(e.toString());
        }

        final NetworkArrayRequest request = new NetworkArrayRequest(getActivity(), jsonRequest, Offer.class, new NetworkArrayRequest.NetworkArrayListener() {
            @Override
            public void onRequestSucceeded(NetworkInterface[] arrInterfaces) {
                // A null or empty result, or one that comes after the dialog has closed, adds no
                // images and leaves the welcome text unchanged.
                if (getActivity()!=null && arrInterfaces!=null && arrInterfaces.length>0){

                    for (int i = 0; i< arrInterfaces.length; i++){
                        // Each image is full width and 80 dp tall, with 10 dp of bottom padding as
                        // spacing between offers. FIT_CENTER scales the picture to fit inside
                        // without cropping.
                        ImageView ivOffer = new ImageView(getActivity());
                        ivOffer.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dpToPx(80));
                        ivOffer.setLayoutParams(layoutParams);
                        ivOffer.setPadding(0, 0, 0, AndroidUtils.dpToPx(10));
                        final Offer offer = (Offer) arrInterfaces[i];

                        // Picasso loads the image asynchronously from the server's offers folder
                        // plus the offer's image name.
                        Picasso.with(getActivity()).load("http://webservices.app.example/uploads/offers/" + offer.getStrImage()).into(ivOffer);

                        ivOffer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Any failure to open the link, such as no app able to handle the
                                // URI, is caught and reported with a short toast instead of
                                // crashing.
                                try{
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(offer.getStrLink()));
                                    startActivity(i);
                                }catch(Exception e){
                                    Toast.makeText(getActivity(), "Unable to open link", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        llBets.addView(ivOffer);

                        // Only the first offer sets the welcome text, so with three offers the
                        // text shows the name of offer 0.
                        if (i==0)
                        tvWelcome.setText(offer.getStrName());
                    }
                }
            }

            // A failed request is ignored, and the dialog stays open with no offer images.
            @Override
            public void onRequestFailed(String strMessage) {

            }
        });

        // The request is queued with the shared request manager. The listener runs when the
        // response arrives, possibly after the dialog has closed, which is why the success path
        // checks getActivity().
        RequestManager.addRequestToQueue(request);


    }

}
