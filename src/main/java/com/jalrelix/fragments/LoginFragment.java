/*
 * Shows the login screen: once the activity exists it finds the button and the two text fields,
 * builds a Form that checks them, and listens for button clicks. A click runs validation first,
 * and only a valid form starts LoginController.login, with a progress dialog shown while the
 * request is out. The Form only checks the fields here and is never turned into JSON. The
 * controller builds its own request body from the raw email and password strings.
 */
package com.jalrelix.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrelix.components.R;
import com.jalrelix.login.LoginController;
import com.jalrelix.networking.SessionManager;
import com.jalrelix.utils.AndroidUtils;
import com.jalrelix.validation.DefaultNotEmptyPolicy;
import com.jalrelix.validation.Field;
import com.jalrelix.validation.Form;

public class LoginFragment extends Fragment implements View.OnClickListener {

    private Button bLogin;
    private EditText etEmail, etPassword;
    private ProgressDialog pgD;

    private Form form;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Defines the xml file for the fragment
        if (container == null) {
            // A null container means there is no parent to inflate the layout into, so no view is
            // created and null is returned.
            return null;
        } else {

            setHasOptionsMenu(true);
            View v = inflater
                    .inflate(R.layout.fragment_login, container, false);


            return v;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreateView because getView() is only set once
        // onCreateView has returned; initVars must run before setupForm, which wraps the fields it
        // assigns.
        initVars(this.getView());
        setupForm();
    }

    /**
     * Silences the NewApi lint for setElevation; the API 21 check below guards that call at run
     * time.
     */
    @SuppressLint("NewApi")
    private void initVars(View v) {
        this.bLogin = (Button) v.findViewById(R.id.bLogin);
        this.etEmail = (EditText) v.findViewById(R.id.etEmail);
        this.etPassword = (EditText) v.findViewById(R.id.etPassword);
        // One dialog is built per view and reused for every login attempt; it needs the activity,
        // which is attached by onActivityCreated.
        this.pgD = new ProgressDialog(this.getActivity());
        this.pgD.setMessage("Logging In...");

        this.etPassword.setTypeface(Typeface.DEFAULT);

        // View.setElevation only exists from API 21, so older devices keep the button without
        // elevation.
        if (AndroidUtils.hasApiVersion(21)) {
            bLogin.setElevation(AndroidUtils.convertToPix(getActivity(), 8.0f));
        }

        bLogin.setOnClickListener(this);

    }

    private void setupForm() {
        form = new Form();
        form.setDisplayError(true);
        form.setCustomFailureAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_pop_animation));
        // The email field relies on the EMAIL field type and has no explicit policy, while the
        // password gets DefaultNotEmptyPolicy; the request keys match the strEmail and strPassword
        // names LoginController puts in its body.
        form.addField(new Field.FieldBuilder(this.etEmail, Field.FieldType.EMAIL).requestKey("strEmail").createField());
        form.addField(new Field.FieldBuilder(this.etPassword, Field.FieldType.TEXT).policy(new DefaultNotEmptyPolicy()).requestKey("strPassword").createField());
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent unless validateForm returns true, so a click on an invalid form makes no
        // request and shows no dialog.
        if(form.validateForm()){
            loginUser();
        }
    }

    private void loginUser() {
        LoginController controller = LoginController.getLoginController();
        // Every outcome dismisses the dialog shown below. Only success moves on to SessionManager,
        // and only incorrect details tell the user why. The activity is kept here, because the
        // fragment may be detached by the time the answer arrives.
        final Activity activity = this.getActivity();
        controller.login(activity, this.etEmail.getText().toString(), this.etPassword.getText().toString(), new LoginController.LoginListener() {
            @Override
            public void onLoginSuccess() {
                pgD.dismiss();
                SessionManager.getSessionManager().login(activity);
            }

            @Override
            public void onIncorrectDetails(String message) {
                pgD.dismiss();
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onLoginFailure(Exception e) {
                pgD.dismiss();
            }
        });
        // Volley delivers its answer later on the main thread, so the dialog is already showing
        // when a callback dismisses it.
        this.pgD.show();
    }


}
