/*
 * Injects an identity client into a bare holder through GuiceLoader, then checks the Futures its
 * calls return. Without a login, a call fails with service code 401. After login, the stored
 * attributes come back. A method the server refuses fails with a ClientException that wraps an
 * UNKNOWN_METHOD application error.
 */
package com.belnevia.sdk.model.guice;

import com.belnevia.scc.api.open.identity.OIdentityService;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.server.SccRoutes;
import com.google.inject.Inject;

import org.apache.thrift.TApplicationException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import unnamed.ClientException;
import org.apache.thrift.async.AsyncMethodCallback;
import unnamed.ServiceException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older screens' service calls as the injected clients make them, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCallsTest {

    static class Screen {
        @Inject
        OIdentityService.AsyncIface identity;
    }

    /**
     * Does nothing with the result or the error; the tests read outcomes from the returned Future
     * instead.
     */
    private static final AsyncMethodCallback<Object> IGNORE = new AsyncMethodCallback<Object>() {
        @Override
        public void onComplete(Object result) {
        }

        @Override
        public void onError(Exception e) {
        }
    };

    /** The call carries the user's session; without one the service answers its error; a method no screen calls is refused. */
    @Test
    public void callsCarryTheSessionAndErrorsComeBack() throws Exception {
        // Only the construction matters here; the instance is not kept.
        new Screens();
        Screen screen = new Screen();
        GuiceLoader.inject(screen);
        // No user has logged in yet, so the service answers with its error.
        Throwable error = failure(screen.identity.getUserAttributes(Collections.singleton("RECV_PUSH"), cast()));
        assertEquals(401, ((ServiceException) error).getCode());

        String me = LoggedInUser.logIn("郑小川", "blu").identity.userId;
        // Stores the attribute for this user so the next call has a value to return.
        SccRoutes.attributes(me).put("RECV_PUSH", "1");
        assertEquals(Collections.singletonMap("RECV_PUSH", "1"),
                screen.identity.getUserAttributes(Collections.singleton("RECV_PUSH"), cast()).get());

        error = failure(screen.identity.getUserRank(cast()));
        assertTrue(error instanceof ClientException);
        assertEquals(TApplicationException.UNKNOWN_METHOD, ((TApplicationException) error.getCause()).getType());
    }

    /**
     * get wraps the call's failure in an ExecutionException, which is unwrapped here; a call that
     * succeeds fails the test.
     */
    private static Throwable failure(Future<?> call) throws InterruptedException {
        try {
            call.get();
            throw new AssertionError("the call succeeded");
        } catch (ExecutionException e) {
            return e.getCause();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> AsyncMethodCallback<T> cast() {
        // The double cast through a wildcard lets one Object callback serve any result type;
        // IGNORE never uses its arguments.
        return (AsyncMethodCallback<T>) (AsyncMethodCallback<?>) IGNORE;
    }
}
