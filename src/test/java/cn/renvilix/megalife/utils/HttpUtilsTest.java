/*
 * Checks how HttpUtils routes a request's outcome into the three RequestCallback methods: a
 * successful answer hands on its data, a server refusal its message and a transport failure its
 * exception. Each test hands an Outcome to a request, polls Backend.waitUntil until one of its
 * fields is set, then checks that field; the api.server system property decides where requests go.
 */
package cn.renvilix.megalife.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.renvilix.megalife.Backend;
import cn.renvilix.megalife.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    /** What the callback got: one of the three outcomes. */
    static class Outcome implements RequestCallback {
        String success;
        String failure;
        Exception error;

        @Override
        public void onSuccess(String message) {
            success = message;
        }

        @Override
        public void onFailure(String message) {
            failure = message;
        }

        @Override
        public void onError(Exception exception) {
            error = exception;
        }

        boolean done() {
            // An onSuccess or onFailure with a null message does not count as done, so waitUntil
            // would keep polling.
            return success != null || failure != null || error != null;
        }
    }

    @Test
    public void successHandsOnTheDataOfTheAnswer() {
        // Called only so the server is up before the request goes out.
        Backend.server();
        Outcome outcome = new Outcome();
        // the host the code names is swapped for the server's
        HttpUtils.get("https://api.healthapp.example/home/homebanner", null, outcome);
        Backend.waitUntil("the answer", outcome::done);
        // The answer itself is the failure message, so an unexpected answer shows up in the
        // report.
        assertTrue(outcome.success, outcome.success.startsWith("[{") && outcome.success.contains("pictureUrl"));
    }

    @Test
    public void failureHandsOnTheServersMessage() {
        Backend.server();
        Outcome outcome = new Outcome();
        Map<String, String> params = new HashMap<>();
        params.put("userUuid", "nobody");
        HttpUtils.post("https://api.example/no/such/endpoint", params, outcome);
        Backend.waitUntil("the answer", outcome::done);
        assertEquals("没有这个接口: /no/such/endpoint", outcome.failure);
    }

    @Test
    public void transportErrorGoesToOnError() {
        String server = Backend.server().url();
        // Points requests at port 1 on the loopback address, where the test expects the connection
        // to fail.
        System.setProperty("api.server", "http://127.0.0.1:1");
        try {
            Outcome outcome = new Outcome();
            HttpUtils.get("https://api.example/user/userProfile", null, outcome);
            Backend.waitUntil("the answer", outcome::done);
            assertNotNull(outcome.error);
        } finally {
            // Restored in finally, so later tests in the same JVM reach the server again even if
            // an assertion failed.
            System.setProperty("api.server", server);
        }
    }
}
