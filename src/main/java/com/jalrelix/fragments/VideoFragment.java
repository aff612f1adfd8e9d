/*
 * Plays one video from a URL in a VideoView with standard media controls. newInstance stores the
 * URL in the fragment's arguments. Once the activity is created, the fragment reads the URL back
 * and starts playback only if the key is present. A loading dialog stays up until the player
 * reports it has prepared or failed. Without a URL the player is left unset and no dialog appears.
 */
package com.jalrelix.fragments;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.jalrelix.components.R;

public class VideoFragment extends Fragment {

    private static final String BUNDLEKEY_URL = "url";

    private ProgressDialog pgD;
    private String url;

    private VideoView vvPlayer;

    /**
     * The URL travels in the arguments Bundle rather than a constructor parameter because the
     * framework keeps arguments when it re-creates the fragment.
     */
    public static VideoFragment newInstance(String url) {
        VideoFragment f = new VideoFragment();

        Bundle args = new Bundle();
        args.putString(BUNDLEKEY_URL, url);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Defines the xml file for the fragment
        if (container == null) {
            // A null container means there is no parent to inflate into, so no view is created and
            // null is returned.
            return null;
        } else {

            setHasOptionsMenu(true);
            View v = inflater
                    .inflate(R.layout.fragment_video, container, false);

            return v;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVars(getView());
    }

    private void initVars(View v) {
        vvPlayer = (VideoView) v.findViewById(R.id.vvPlayer);

        pgD = new ProgressDialog(this.getActivity());
        pgD.setMessage("Loading Video...");

        Bundle bundle = this.getArguments();
        // A missing bundle and a bundle without the url key both skip playback entirely.
        if (bundle != null && bundle.containsKey(BUNDLEKEY_URL)) {
            url = bundle.getString(BUNDLEKEY_URL);
            Log.d("URL = ", url);
            startPlayer(url);
        }

    }

    private void startPlayer(String url) {

        // The listeners are set before the URI so the prepared and error events are caught.
        // Preparing, or failing to, is what closes the loading dialog.
        vvPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                pgD.dismiss();
            }
        });
        vvPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                pgD.dismiss();
                // Returning false leaves the error to VideoView's own handling once the dialog is
                // closed.
                return false;
            }
        });
        this.pgD.show();
        Uri video = Uri.parse(url);
        this.vvPlayer.setMediaController(new MediaController(getActivity()));
        this.vvPlayer.setVideoURI(video);

        // start() may follow setVideoURI at once, because VideoView remembers the request to play
        // and begins when preparation completes.
        this.vvPlayer.start();
    }


}
