/*
 * Exercises the networking layer against the test backend: array requests parsed into model
 * objects, the failure path, the NetworkUtils JSON readers, and a request whose headers come from
 * a SecurityPolicy. Requests go through RequestManager's queue, and their listeners write into the
 * shared answer field, which Harness.waitFor polls while running started services and the main
 * looper. send clears answer before queueing, so an earlier result cannot satisfy the wait.
 */
package com.jalrelix.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrelix.Harness;
import com.jalrelix.redzone.models.Team;
import com.jalrelix.security.SecurityPolicy;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NetworkingTest {
    @Rule
    public final TestRule server = Harness.server();
    /**
     * The last thing a listener gave: an array, a failure message, a JSONObject or an error; null
     * means nothing has arrived yet.
     */
    private Object answer;

    /** Queues an array request for the action and waits for what reaches its listener. */
    private Object send(String strAction, Class<? extends NetworkInterface> clazz) throws Exception {
        answer = null;
        // The body holds only strAction; clazz is the type each element of the answer array is
        // built as.
        RequestManager.addRequestToQueue(new NetworkArrayRequest(RuntimeEnvironment.getApplication(),
                new JSONObject().put("strAction", strAction), clazz, new NetworkArrayRequest.NetworkArrayListener() {
                    @Override
                    public void onRequestSucceeded(NetworkInterface[] arrInterfaces) {
                        answer = arrInterfaces;
                    }

                    @Override
                    public void onRequestFailed(String strMessage) {
                        answer = strMessage;
                    }
                }));
        Harness.waitFor(strAction, () -> answer != null);
        return answer;
    }

    @Test
    public void arrayAnswerBecomesFilledObjects() throws Exception {
        NetworkInterface[] arrTeams = (NetworkInterface[]) send("getAllTeams", Team.class);
        // 32 teams whose ids run from 1 to 32 in order, so the parsed array keeps the response's
        // order.
        assertEquals(32, arrTeams.length);
        for (int i = 0; i < 32; i++) {
            assertEquals(i + 1, ((Team) arrTeams[i]).getIdTeam());
        }
        assertEquals("Harbor City Hawks", ((Team) arrTeams[0]).getStrTeamName());
    }

    @Test
    public void errorAndUnreadableAnswersReachOnRequestFailed() throws Exception {
        // An unknown action ends in onRequestFailed carrying the server's own message.
        assertEquals("Unknown action: getNothing", send("getNothing", Team.class));
        // login, sent with no credentials and read as an array, must also end in onRequestFailed;
        // only a non-empty message is required.
        assertFalse(((String) send("login", Team.class)).isEmpty());
    }

    @Test
    public void jsonHelpersReadMissingAndNullKeysAsEmpty() throws Exception {
        JSONObject json = new JSONObject("{\"blnSuccess\": true, \"strMessage\": \"Hi\", \"i\": 7, \"n\": null}");
        assertEquals(7, NetworkUtils.getIntFromJson(json, "i"));
        // A null value reads like a missing key: 0 for an int and the empty string for a String,
        // with no exception.
        assertEquals(0, NetworkUtils.getIntFromJson(json, "n"));
        assertEquals(0, NetworkUtils.getIntFromJson(json, "missing"));
        assertEquals("", NetworkUtils.getStringFromJson(json, "n"));
        assertEquals("", NetworkUtils.getStringFromJson(json, "missing"));
        // Success needs blnSuccess true; false or an absent flag counts as failure, and a missing
        // strMessage reads as empty.
        assertTrue(NetworkUtils.wasRequestSuccessful(json));
        assertEquals("Hi", NetworkUtils.getErrorMessage(json));
        JSONObject failed = new JSONObject("{\"blnSuccess\": false}");
        assertFalse(NetworkUtils.wasRequestSuccessful(failed));
        assertFalse(NetworkUtils.wasRequestSuccessful(new JSONObject()));
        assertEquals("", NetworkUtils.getErrorMessage(failed));
    }

    @Test
    public void secureRequestCarriesThePolicysHeaders() throws Exception {
        // The signature is the body's hash, so the expected header can be worked out from
        // json.toString().
        SecurityPolicy policy = strBody -> Collections.singletonMap("X-Signature", String.valueOf(strBody.hashCode()));
        JSONObject json = new JSONObject().put("strAction", "login").put("strEmail", "fan@example.com")
                .put("strPassword", "Touchdown1!");
        SecureNetworkJsonRequest request = new SecureNetworkJsonRequest(policy, json,
                response -> answer = response, error -> answer = error);
        // Headers can be read before queueing and are built from the same JSON text that is sent.
        assertEquals(String.valueOf(json.toString().hashCode()), request.getHeaders().get("X-Signature"));
        RequestManager.addRequestToQueue(request);
        Harness.waitFor("login", () -> answer != null);
        // The failure message shows the answer, whether an error or an unsuccessful reply.
        assertTrue(String.valueOf(answer), answer instanceof JSONObject && NetworkUtils.wasRequestSuccessful((JSONObject) answer));
    }
}
