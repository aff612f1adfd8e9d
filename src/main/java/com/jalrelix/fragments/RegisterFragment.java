/*
 * Shows the registration screen: once the activity exists it finds five text fields and a button,
 * builds a Form with a policy per field, and listens for clicks. A click validates the form. Only
 * if it passes is the form turned into JSON with toJSON and handed to LoginController.register,
 * while a progress dialog is shown. The fields carry the request keys strEmail, strPassword,
 * strFirstName and strSurname, and the controller sends the JSON from toJSON to the server.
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
import com.jalrelix.utils.AndroidUtils;
import com.jalrelix.validation.DefaultNotEmptyPolicy;
import com.jalrelix.validation.Field;
import com.jalrelix.validation.Form;
import com.jalrelix.validation.Policy;

public class RegisterFragment extends Fragment implements View.OnClickListener {

    private Button bRegister;
    private EditText etEmail, etPassword, etRePassword, etFirstName, etLastName;
    private ProgressDialog pgD;

    private Form form;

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
                    .inflate(R.layout.fragment_register, container, false);


            return v;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views can only be looked up once onCreateView has returned a view, and initVars must run
        // before setupForm, which wraps the fields it assigns.
        initVars(getView());
        setupForm();
    }

    /**
     * Silences the NewApi lint for setElevation; the API 21 check below guards that call at run
     * time.
     */
    @SuppressLint("NewApi")
    private void initVars(View v) {
        bRegister = (Button) v.findViewById(R.id.bRegister);
        etEmail = (EditText) v.findViewById(R.id.etEmail);
        etPassword = (EditText) v.findViewById(R.id.etPassword);
        etRePassword = (EditText) v.findViewById(R.id.etRePassword);
        etFirstName = (EditText) v.findViewById(R.id.etFirstName);
        etLastName = (EditText) v.findViewById(R.id.etLastName);
        // The dialog needs the activity, which is attached by now; it is built once and reused for
        // each attempt.
        pgD = new ProgressDialog(this.getActivity());
        pgD.setMessage("Registering...");

        etPassword.setTypeface(Typeface.DEFAULT);
        etRePassword.setTypeface(Typeface.DEFAULT);

        if (AndroidUtils.hasApiVersion(21)) {
            // View.setElevation only exists from API 21, so older devices keep the button without
            // elevation.
            bRegister.setElevation(AndroidUtils.convertToPix(getActivity(), 2.0f));
        }

        bRegister.setOnClickListener(this);

    }

    private void setupForm() {

        // The confirm-password policy starts as a DefaultNotEmptyPolicy and is given a custom
        // callback. The callback reads etPassword when validation runs, so the two fields are
        // compared as they stand at each click. Example: "abc" and "abc" pass, "abc" and "abd"
        // fail.
        Policy passwordMatch = new DefaultNotEmptyPolicy();
        passwordMatch.setCustomPolicy(new Policy.CustomPolicyCallback() {

            @Override
            public boolean onCustomPolicy(String strValidate) {
                // String.equals is exact and case-sensitive, so "Abc" against "abc" fails, and so
                // does a trailing space in only one field.
                return etPassword.getText().toString().equals(strValidate);
            }

        });

        form = new Form();
        form.setDisplayError(true);
        form.setCustomFailureAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_pop_animation));
        form.addField(new Field.FieldBuilder(this.etEmail, Field.FieldType.EMAIL).requestKey("strEmail").createField());
        form.addField(new Field.FieldBuilder(this.etPassword, Field.FieldType.TEXT).policy(new DefaultNotEmptyPolicy()).requestKey("strPassword").createField());
        // The repeat field is the only one with no requestKey, and its only check is the
        // passwordMatch policy.
        form.addField(new Field.FieldBuilder(this.etRePassword, Field.FieldType.TEXT).policy(passwordMatch).createField());
        form.addField(new Field.FieldBuilder(this.etFirstName, Field.FieldType.TEXT).policy(new DefaultNotEmptyPolicy()).requestKey("strFirstName").createField());
        // The last name goes under the key strSurname.
        form.addField(new Field.FieldBuilder(this.etLastName, Field.FieldType.TEXT).policy(new DefaultNotEmptyPolicy()).requestKey("strSurname").createField());
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent unless validateForm returns true, so an invalid form makes no request
        // and shows no dialog.
        if(form.validateForm()){
            registerUser();
        }
    }

    private void registerUser() {
        LoginController controller = LoginController.getLoginController();
        // LoginController adds strAction, intPlatform and, when push is enabled, strPushToken to
        // this same JSON object before sending.
        // The activity is kept here, because the fragment may be detached when the answer arrives.
        final Activity activity = this.getActivity();
        // The JSON is built at click time, after validation, so it holds the values that have just
        // passed.
        controller.register(activity, this.form.toJSON(), new LoginController.RegisterListener() {

            // All three outcomes dismiss the dialog, and only incorrect details tell the user why.
            // Unlike login, success does not call SessionManager.login here.
            @Override
            public void onRegisterSuccess() {
                pgD.dismiss();
            }

            @Override
            public void onRegisterFailure(Exception e) {
                pgD.dismiss();
            }

            @Override
            public void onIncorrectDetails(String message) {
                pgD.dismiss();
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
        // Volley delivers its answer later on the main thread, so the dialog is already showing
        // when a callback dismisses it.
        this.pgD.show();
    }


}
