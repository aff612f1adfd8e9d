package com.jalrelix.validation;

import android.view.animation.Animation;

import com.jalrelix.utils.TangerineLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of Fields validated together. Failing fields can show their message as the EditText's
 * error and play a failure animation.
 */
public class Form {
    private ArrayList<Field> arrFields = new ArrayList<>();
    private boolean blnDisplayError;
    private Animation failureAnimation;

    public void setDisplayError(boolean blnDisplayError) {
        this.blnDisplayError = blnDisplayError;
    }

    public void setCustomFailureAnimation(Animation failureAnimation) {
        this.failureAnimation = failureAnimation;
    }

    public void addField(Field field) {
        arrFields.add(field);
    }

    /**
     * Validates every field, not stopping at the first failure, so each failing field is marked.
     */
    public boolean validateForm() {
        boolean result = true;
        for (Field field : arrFields) {
            if (!field.validate()) {
                result = false;
                if (blnDisplayError) {
                    field.getEditText().setError(field.getStrFailure());
                }
                if (failureAnimation != null) {
                    field.getEditText().startAnimation(failureAnimation);
                }
            }
        }

        return result;
    }

    /**
     * Each field with a request key gives its raw text under that key.
     */
    public JSONObject toJSON() {
        JSONObject objJson = new JSONObject();
        try {
            for (Field field : arrFields) {
                if (field.getStrRequestKey() != null) {
                    objJson.put(field.getStrRequestKey(), field.getEditText().getText().toString());
                }
            }
        } catch (JSONException e) {
            TangerineLog.log("Failed to build the form JSON");
        }

        return objJson;
    }
}
