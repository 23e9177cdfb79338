package com.evberia.wht.presenter;

import com.evberia.wht.AppTestBase;
import com.evberia.wht.net.BaseObserver;
import com.evberia.wht.net.SubscriberListener;
import com.evberia.wht.net.entity.LoginResult;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;

import standin.MeetingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LoginPortalPresenterTest extends AppTestBase {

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
    }

    @Test
    public void aServerThatDoesNotAnswerReachesOnError() {
        MeetingServer.stop();
        final Throwable[] error = new Throwable[1];
        new LoginPortalPresenter().loginByUserId(body("demo_user01"), new BaseObserver<LoginResult>(
                new SubscriberListener<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult response) {
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        error[0] = e;
                    }
                }));
        device.await(() -> error[0] != null);
        assertNotNull(error[0]);
    }

    @Test(expected = IllegalStateException.class)
    public void aCallWithoutAViewIsRefused() {
        new LoginPortalPresenter().loginByUserId(body("demo_user01"));
    }
}
