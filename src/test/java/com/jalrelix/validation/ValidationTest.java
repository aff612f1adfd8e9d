package com.jalrelix.validation;

import static com.jalrelix.validation.Field.FieldType.EMAIL;
import static com.jalrelix.validation.Field.FieldType.TEXT;
import static com.jalrelix.validation.PasswordPolicy.PasswordStrength.MEDIUM;
import static com.jalrelix.validation.PasswordPolicy.PasswordStrength.STRONG;
import static com.jalrelix.validation.PasswordPolicy.PasswordStrength.VERY_STRONG;
import static com.jalrelix.validation.PasswordPolicy.PasswordStrength.WEAK;
import static com.jalrelix.validation.ValidationUtils.calculateStrength;
import static com.jalrelix.validation.ValidationUtils.validateNumeric;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValidationTest {
    private static final String EMPTY = "This field cannot be empty";
    private static final String BAD_EMAIL = "Please enter a valid email address";

    private static Field field(String strText, Field.FieldType type, Policy policy, String strKey) {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        et.setText(strText);
        return new Field.FieldBuilder(et, type).policy(policy).requestKey(strKey).createField();
    }

    /** The failure message, or null when the text passes. */
    private static String check(String strText, Field.FieldType type, Policy policy) {
        Field field = field(strText, type, policy, null);
        return field.validate() ? null : field.getStrFailure();
    }

    @Test
    public void emptyAndBlankAreRefused() {
        assertEquals(EMPTY, check("", TEXT, new DefaultNotEmptyPolicy()));
        assertEquals(EMPTY, check(" \t ", TEXT, new DefaultNotEmptyPolicy()));
        assertNull(check("a", TEXT, new DefaultNotEmptyPolicy()));
        assertNull(check("", TEXT, null));
    }

    @Test
    public void lengthLimitsThenCustomPolicy() {
        Policy policy = new DefaultNotEmptyPolicy();
        policy.setMinLength(3);
        policy.setMaxLength(5);
        assertEquals("Field must be 3 characters", check("ab", TEXT, policy));
        assertEquals("Field must be less than 5 characters", check("abcdef", TEXT, policy));
        assertNull(check("abc", TEXT, policy));
        assertNull(check("abcde", TEXT, policy));
        policy.setCustomPolicy(strText -> strText.startsWith("x"));
        assertEquals("Field must be 3 characters", check("xb", TEXT, policy));
        assertFalse(field("abc", TEXT, policy, null).validate());
        assertNull(check("xbc", TEXT, policy));
    }

    @Test
    public void emailFieldNeedsAValidAddressThenItsPolicy() {
        assertNull(check("fan@example.com", EMAIL, null));
        for (String strEmail : new String[]{"", "fan.example.com", "fan@", "fan @example.com"}) {
            assertEquals(strEmail, BAD_EMAIL, check(strEmail, EMAIL, null));
        }
        assertTrue(ValidationUtils.validateEmail(""));
        Policy policy = new DefaultNotEmptyPolicy();
        policy.setMaxLength(10);
        assertEquals("Field must be less than 10 characters", check("fan@example.com", EMAIL, policy));
    }

    @Test
    public void numericMeansAnInt() {
        for (String strText : new String[]{"", "42", "-7", "+3"}) {
            assertTrue(strText, validateNumeric(strText));
        }
        for (String strText : new String[]{"12.5", "3000000000", "4a", " 1"}) {
            assertFalse(strText, validateNumeric(strText));
        }
    }

    @Test
    public void passwordStrengthAndPolicy() {
        assertEquals(WEAK, calculateStrength("abc"));
        assertEquals(MEDIUM, calculateStrength("password"));
        assertEquals(MEDIUM, calculateStrength("Password"));
        assertEquals(STRONG, calculateStrength("Password1"));
        assertEquals(MEDIUM, calculateStrength("ABCDEF11"));
        assertEquals(VERY_STRONG, calculateStrength("Abcdef1!"));
        PasswordPolicy policy = new PasswordPolicy(STRONG);
        assertEquals("Password Strength is too weak", check("Password", TEXT, policy));
        assertEquals(EMPTY, check("   ", TEXT, policy));
        assertNull(check("Password1", TEXT, policy));
        assertNull(check("Abcdef1!", TEXT, policy));
    }

    @Test
    public void formMarksEveryFailingFieldAndKeysItsJson() throws Exception {
        Field email = field("fan", EMAIL, null, "strEmail");
        Field name = field("", TEXT, new DefaultNotEmptyPolicy(), "strName");
        Field note = field("x", TEXT, null, null);
        Animation animation = new AlphaAnimation(0, 1);
        Form form = new Form();
        form.setDisplayError(true);
        form.setCustomFailureAnimation(animation);
        form.addField(email);
        form.addField(name);
        form.addField(note);
        assertFalse(form.validateForm());
        assertEquals(BAD_EMAIL, email.getEditText().getError().toString());
        assertEquals(EMPTY, name.getEditText().getError().toString());
        assertSame(animation, name.getEditText().getAnimation());
        assertNull(note.getEditText().getError());
        assertNull(note.getEditText().getAnimation());
        email.getEditText().setText("fan@example.com");
        name.getEditText().setText("Sam");
        assertTrue(form.validateForm());
        JSONObject json = form.toJSON();
        assertEquals(2, json.length());
        assertEquals("fan@example.com", json.getString("strEmail"));
        assertEquals("Sam", json.getString("strName"));
    }
}
