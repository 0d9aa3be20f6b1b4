/*
 * Calls the backend replacement through the app's own NetWorkManager service. It checks that a
 * good login comes back as a bean, and that an error code comes out as an ApiException.
 */
package com.telvebex.sxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.telvebex.sxs.network.ApiException;
import com.telvebex.sxs.network.NetWorkManager;
import com.telvebex.sxs.network.request.LoginReqBean;
import com.telvebex.sxs.network.response.LoginRespBean;
import com.telvebex.sxs.network.response.base.BaseRespBean;

import org.junit.Test;

public class NetWorkManagerTest extends AppTest {

    @Test
    public void replyComesBackAsBean() {
        // An empty token selects the service with no session. The seeded account 13800000001 logs
        // in as user 1001.
        BaseRespBean<LoginRespBean> reply = NetWorkManager.getHttpServer("")
                .login(new LoginReqBean("13800000001", "123456")).blockingFirst();
        assertEquals(0, reply.getCode());
        assertEquals("1001", reply.getData().getUserId());
        assertFalse(reply.getData().getToken().isEmpty());
    }

    @Test
    public void nonZeroCodeEndsInApiException() {
        try {
            // The backend answers an unknown token with code 700. The app's pipeline turns that
            // reply into an ApiException, which blockingFirst throws.
            NetWorkManager.getHttpServer("bogus").min(new com.telvebex.sxs.network.request.BaseReqBean()).blockingFirst();
            fail();
        } catch (ApiException e) {
            assertEquals(700, e.getmErrorCode());
            assertEquals("登录已过期，请重新登录", e.getMessage());
        }
    }
}
