/*
 * Sends login and registration requests as JSON through one shared Volley RequestQueue and reports
 * each outcome to the caller's listener. init must run with a Context before getLoginController is
 * used; it creates the queue and the single controller. Each public call fills in the action, the
 * platform and an optional push token. It then sends a plain NetworkJsonRequest, or a
 * SecureNetworkJsonRequest when a SecurityPolicy has been set. In all four request paths a
 * successful reply stores credentials in SessionManager before the success callback, any other
 * reply calls onIncorrectDetails with its error message, and a Volley error calls the failure
 * callback.
 */
package com.jalrelix.login;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalrelix.networking.NetworkJsonRequest;
import com.jalrelix.networking.NetworkUtils;
import com.jalrelix.networking.SecureNetworkJsonRequest;
import com.jalrelix.networking.SessionManager;
import com.jalrelix.push.PushUtils;
import com.jalrelix.security.SecurityPolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginController {

    /**
     * Holds the single instance; it is null until init and is replaced by a fresh one with default
     * settings on each later init.
     */
    private static LoginController loginController;

    /**
     * Static, so every request shares it; it is also replaced on each init.
     */
    private static RequestQueue requestQueue;

    /**
     * While this is null, requests go out as plain NetworkJsonRequest.
     */
    private SecurityPolicy securityPolicy;

    /**
     * False by default, so no strPushToken is sent until setPushEnabled(true) is called.
     */
    private boolean blnPushEnabled;

    /**
     * Calling init again drops any security policy or push setting, since both live on the old
     * instance.
     */
    public static void init(Context context) {
        requestQueue = Volley.newRequestQueue(context);
        loginController = new LoginController();
    }

    public void setSecurityPolicy(SecurityPolicy securityPolicy) {
        this.securityPolicy = securityPolicy;
    }

    public void setPushEnabled(boolean blnEnabled) {
        this.blnPushEnabled = blnEnabled;
    }

    public static LoginController getLoginController() {
        if (loginController == null) {
            // Precondition: init(..) must have run before any caller asks for the controller.
            throw new IllegalStateException(LoginController.class.getSimpleName() +
                    " is not initialized, call init(..) method first."); }
        return loginController;
    }

    /**
     * Private, so init is the only place an instance is created.
     */
    private LoginController() {

    }

    /**
     * registerObject is changed in place: strAction, intPlatform and possibly strPushToken are
     * written into the caller's object, and put overwrites any keys with the same names.
     */
    public void register(Context context, JSONObject registerObject, RegisterListener listener) {

        try {
            registerObject.put("strAction", "register");
            // The platform is sent as the string "1", not as a number, and login sends the same
            // value.
            registerObject.put("intPlatform", "1");
            if(blnPushEnabled){
                registerObject.put("strPushToken", PushUtils.getRegId(context));
            }
        } catch (JSONException e1) {
            // Should never get to this point anyway
            listener.onRegisterFailure(e1);
        }

        // The policy is checked on each call, so setSecurityPolicy only affects requests started
        // after it.
        if (this.securityPolicy != null) {
            secureRegisterRequest(registerObject, listener);
        } else {
            registerRequest(registerObject, listener);
        }
    }

    /**
     * Unlike register, the body is a new object built from the two strings, so any other form data
     * never reaches it.
     */
    public void login(Context context, String email, String password, final LoginListener listener) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("strAction", "login");
            obj.put("strEmail", email);
            obj.put("strPassword", password);
            obj.put("intPlatform", "1");
            if(blnPushEnabled){
                obj.put("strPushToken", PushUtils.getRegId(context));
            }
        } catch (JSONException e1) {
            // Should never get to this point anyway
            listener.onLoginFailure(e1);
        }

        if (this.securityPolicy != null) {
            secureLoginRequest(obj, listener);
        } else {
            loginRequest(obj, listener);
        }
    }

    private void loginRequest(JSONObject objRequest, final LoginListener listener) {
        NetworkJsonRequest objectRequest = new NetworkJsonRequest(
                objRequest, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                if (NetworkUtils.wasRequestSuccessful(response)) {
                    // Credentials are stored before onLoginSuccess runs, so a listener that goes
                    // on to SessionManager, as LoginFragment does, finds them already saved.
                    SessionManager.getSessionManager().storeAuthorizationCredentials(response);
                    listener.onLoginSuccess();
                } else {
                    //authenticate failed
                    listener.onIncorrectDetails(NetworkUtils.getErrorMessage(response));
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onLoginFailure(error);

            }
        });

        // Volley sends on its own threads and by default delivers both listeners on the main
        // thread, so callbacks may update the UI.
        requestQueue.add(objectRequest);
    }

    private void secureLoginRequest(JSONObject objRequest, final LoginListener listener) {
        // Handles replies exactly as loginRequest does; only the request type, built with the
        // security policy, differs.
        SecureNetworkJsonRequest networkJsonRequest = new SecureNetworkJsonRequest(this.securityPolicy, objRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (NetworkUtils.wasRequestSuccessful(response)) {
                    SessionManager.getSessionManager().storeAuthorizationCredentials(response);
                    listener.onLoginSuccess();
                } else {
                    //authenticate failed
                    listener.onIncorrectDetails(NetworkUtils.getErrorMessage(response));
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onLoginFailure(error);

            }
        });
        requestQueue.add(networkJsonRequest);
    }

    private void registerRequest(JSONObject requestObject, final RegisterListener listener) {
        NetworkJsonRequest objectRequest = new NetworkJsonRequest(
                requestObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                if (NetworkUtils.wasRequestSuccessful(response)) {
                    // A successful registration stores credentials from the reply, just as login
                    // does.
                    SessionManager.getSessionManager().storeAuthorizationCredentials(response);
                    listener.onRegisterSuccess();
                } else {
                    //authenticate failed
                    listener.onIncorrectDetails(NetworkUtils.getErrorMessage(response));
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onRegisterFailure(error);
            }
        });

        requestQueue.add(objectRequest);
    }

    private void secureRegisterRequest(JSONObject requestObject, final RegisterListener listener) {
        // Handles replies exactly as registerRequest does, but the request is built with the
        // security policy.
        SecureNetworkJsonRequest networkJsonRequest = new SecureNetworkJsonRequest(this.securityPolicy, requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (NetworkUtils.wasRequestSuccessful(response)) {
                    SessionManager.getSessionManager().storeAuthorizationCredentials(response);
                    listener.onRegisterSuccess();
                } else {
                    //authenticate failed
                    listener.onIncorrectDetails(NetworkUtils.getErrorMessage(response));
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onRegisterFailure(error);

            }
        });
        requestQueue.add(networkJsonRequest);
    }

    /**
     * For each request the controller calls onRegisterSuccess or onIncorrectDetails depending on
     * NetworkUtils.wasRequestSuccessful, and calls onRegisterFailure with the VolleyError on a
     * network error.
     */
    public interface RegisterListener {
        void onRegisterSuccess();
        void onRegisterFailure(Exception e);
        void onIncorrectDetails(String message);
    }

    /**
     * Mirrors RegisterListener for login: onIncorrectDetails receives the reply's error message,
     * and onLoginFailure receives the VolleyError.
     */
    public interface LoginListener {
        void onLoginSuccess();
        void onLoginFailure(Exception e);
        void onIncorrectDetails(String message);
    }

}
