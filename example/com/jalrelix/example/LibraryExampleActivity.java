/*
 * Sets up the shared request queue and login controller, can install a policy that signs each
 * request body with SHA-256, and then shows one fragment in a container it builds in code. The
 * signing policy is set only after LoginController.init has run, because it goes through
 * getLoginController. The fragment is added only on the first creation: the intent's screen extra
 * picks login, register or video, and the video screen also gets the URL extra.
 */
package com.jalrelix.example;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.jalrelix.components.R;
import com.jalrelix.fragments.LoginFragment;
import com.jalrelix.fragments.RegisterFragment;
import com.jalrelix.fragments.VideoFragment;
import com.jalrelix.login.LoginController;
import com.jalrelix.networking.RequestManager;
import com.jalrelix.security.SecurityPolicy;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;

/**
 * The library's example, written as its caller: initialises RequestManager and LoginController and
 * shows the screen its intent names (login, register or video) in a container. With EXTRA_SIGNED
 * every login and register request carries its own SecurityPolicy's header.
 */
public class LibraryExampleActivity extends FragmentActivity {
    public static final String EXTRA_SCREEN = "screen";
    public static final String EXTRA_URL = "url";
    /**
     * Read as a boolean that defaults to false; newIntent never sets it, so a caller that wants
     * signed requests must add it to the intent itself.
     */
    public static final String EXTRA_SIGNED = "signed";

    /** strScreen is "login", "register" or "video"; strUrl is the video's address. */
    public static Intent newIntent(Context context, String strScreen, String strUrl) {
        return new Intent(context, LibraryExampleActivity.class)
                .putExtra(EXTRA_SCREEN, strScreen).putExtra(EXTRA_URL, strUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both inits run on every onCreate, including after a rotation, and before any fragment is
        // attached to the activity.
        RequestManager.init(this);
        LoginController.init(this);
        if (getIntent().getBooleanExtra(EXTRA_SIGNED, false)) {
            // The policy is installed only when the extra is true; otherwise the controller's
            // existing policy is left as it is.
            LoginController.getLoginController().setSecurityPolicy(new BodySignaturePolicy());
        }
        FrameLayout container = new FrameLayout(this);
        // The id lets the fragment transaction below target this container; without it, add would
        // find no view to put the fragment in.
        container.setId(R.id.frame_container);
        setContentView(container);
        // On recreation the fragment manager restores the earlier fragment itself, so adding one
        // here would stack a second copy.
        if (savedInstanceState == null) {
            String strScreen = getIntent().getStringExtra(EXTRA_SCREEN);
            // Calling equals on the literal keeps a missing extra safe: "register" gives
            // RegisterFragment, "video" gives VideoFragment with the URL, and anything else, null
            // included, gives LoginFragment.
            Fragment fragment = "register".equals(strScreen) ? new RegisterFragment()
                    : "video".equals(strScreen) ? VideoFragment.newInstance(getIntent().getStringExtra(EXTRA_URL))
                    : new LoginFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame_container, fragment).commit();
        }
    }

    /** Adds X-Body-Signature: the SHA-256 hex of the request body. */
    public static class BodySignaturePolicy implements SecurityPolicy {
        @Override
        public Map<String, String> getRequestHeaders(String strBody) {
            try {
                StringBuilder sb = new StringBuilder();
                // The body is encoded as UTF-8 before hashing, so the signature matches the bytes
                // only if the request also sends the body in UTF-8; the digest is 32 bytes long.
                for (byte b : MessageDigest.getInstance("SHA-256").digest(strBody.getBytes(StandardCharsets.UTF_8))) {
                    // %02x writes each byte as two lowercase hex digits, with negative bytes
                    // formatted as unsigned, so a byte of -1 becomes "ff" and the header value is
                    // always 64 characters long.
                    sb.append(String.format("%02x", b));
                }
                // Returns an immutable map with one entry; the caller copies it into its own
                // header map.
                return Collections.singletonMap("X-Body-Signature", sb.toString());
            } catch (NoSuchAlgorithmException e) {
                // SHA-256 is a standard algorithm, so this checked exception is rethrown unchecked
                // rather than declared.
                throw new IllegalStateException(e);
            }
        }
    }
}
