/*
 * Calls LoginPortalPresenter.loginByUserId with a JSON body and uses a view double to record which
 * callback fired. It covers a known user, an unknown user and a stopped server. Each call answers
 * asynchronously, so the test waits for outcome to be set again after each call.
 */
package com.evberia.wht.presenter;

import com.evberia.wht.AppTestBase;
import com.evberia.wht.net.entity.LoginResult;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;

import standin.MeetingServer;

import static org.junit.Assert.assertEquals;

public class LoginPortalPresenterTest extends AppTestBase {

    /**
     * Written by the view callbacks and read by the await conditions. It is reset to null before
     * each call, so an earlier result cannot satisfy the wait.
     */
    private String outcome;

    private final ILoginPortalView view = new ILoginPortalView() {
        @Override
        public void loginSucceed(LoginResult response) {
            outcome = "succeed " + response.code;
        }

        @Override
        public void loginFailed(String errorCode, String errorMsg) {
            outcome = "failed " + errorCode;
        }
    };

    private static RequestBody body(String userId) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                "{\"userId\":\"" + userId + "\",\"mac\":\"0000AA000000\"}");
    }

    @Test
    public void knownAndUnknownUsersReachTheView() {
        LoginPortalPresenter presenter = new LoginPortalPresenter();
        presenter.attachView(view);
        presenter.loginByUserId(body("demo_user01"));
        device.await(() -> outcome != null);
        assertEquals("succeed 0", outcome);

        outcome = null;
        presenter.loginByUserId(body("nobody"));
        device.await(() -> outcome != null);
        assertEquals("failed 1001", outcome);

        outcome = null;
        MeetingServer.stop();
        presenter.loginByUserId(body("demo_user01"));
        device.await(() -> outcome != null);
        // With the server stopped, the presenter reports error code -1 to loginFailed.
        assertEquals("failed -1", outcome);
    }
}
