/*
 * Exercises the data bus request path under Robolectric, with the app's VipcProvider registered as
 * a content provider before each test so requests to PKG can resolve it. One test registers an
 * echo Server and makes a sync call on a background thread, then checks the reply and where the
 * storage database is written. Another checks the results for an unknown target app and for two
 * misuses of sync calls. The last runs Timeout on an inline scheduler to show that a timeout
 * reached before watch neither blocks nor calls back.
 */
package com.vivo.vipc.databus.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.interfaces.Scheduler;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.storage.SQLiteSdCardStorage;
import com.vivo.vipc.producer.provider.VipcProvider;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The data bus: a Request to a Server of this package, through its VipcProvider's authority. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    /**
     * PKG is both the package that requests target and, with ".vipc" appended, the authority of
     * the provider set up below.
     */
    private static final String PKG = "com.vivo.doubletimezoneclock";

    @Before
    public void setUp() {
        // Runs before every test, so each test sees a provider registered under this authority.
        Robolectric.setupContentProvider(VipcProvider.class, PKG + ".vipc");
    }

    @Test
    public void syncCallGetsTheServersReply() throws Exception {
        // A fresh process: the SQLiteSdCard storage opens its database for this test's app.
        ReflectionHelpers.setStaticField(SQLiteSdCardStorage.class, "mInstance", null);
        BusConfig.init(RuntimeEnvironment.getApplication());
        Server server = new Server() {
            @Override
            public String getSchema() {
                return "echo";
            }

            @Override
            public Response process(Param param) {
                return Response.obtainData("pong:" + param.getStringData());
            }
        };
        // The test stops here if registration fails, since the call below depends on a server
        // answering schema "echo".
        assertTrue(server.register());
        // The request goes through the SQLiteSdCard storage, the reply through the default one.
        FutureTask<Response> call = new FutureTask<>(
                () -> Request.obtain(PKG, "echo").storage("SQLiteSdCard").body("ping").syncCall().await(5000));
        // The sync call runs on its own thread, and the 10-second wait on the future outlasts the
        // 5000 given to await.
        new Thread(call).start();
        Response response = call.get(10, TimeUnit.SECONDS);
        assertEquals(Response.Code.SUCCESS, response.getCode());
        // The server prefixes its input, so body "ping" comes back as "pong:ping".
        assertEquals("pong:ping", response.getStringData());
        // That storage's database stays in the app's own folder.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "vipc/SQLiteSdCardStorage.db").length() > 0);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "vipc").exists());
    }

    @Test
    public void requestErrorPaths() {
        Response[] got = new Response[1];
        // got[0] is read right after onSubscribe, so the test relies on the response for an
        // unknown package being delivered synchronously.
        Request.obtain("com.nowhere", "echo").asyncCall().onSubscribe(new Subscriber() {
            @Override
            public void onResponse(Response response) {
                got[0] = response;
            }
        });
        assertEquals(Response.Code.UNKNOW_TARGET_APP, got[0].getCode());
        // await() with no timeout is expected to throw, and a LISTEN_ONLY action is rejected as
        // soon as syncCall is built.
        assertThrows(IllegalStateException.class, () -> Request.obtain(PKG, "echo").syncCall().await());
        assertThrows(IllegalArgumentException.class,
                () -> Request.obtain(PKG, "echo").action(Request.Action.LISTEN_ONLY).syncCall());
    }

    @Test(timeout = 5000)
    public void timeoutReachedBeforeWatchingNeitherWaitsNorFires() {
        // Runs each task on the calling thread and serves as both io and calculate, so scheduled
        // work runs synchronously in the test.
        Executor inline = Runnable::run;
        BusConfig.init(RuntimeEnvironment.getApplication(), new BusConfig.Builder().scheduler(new Scheduler() {
            @Override
            public Executor io() {
                return inline;
            }

            @Override
            public Executor calculate() {
                return inline;
            }
        }));
        // A 60-second timeout marked reached at once; the 5000 ms test timeout fails the test if
        // watch waits for it.
        Timeout timeout = new Timeout().timeout(60_000);
        timeout.reached();
        // Either callback firing fails the test.
        timeout.watch(new Timeout.CallBack() {
            @Override
            public void timeout() {
                fail("timeout after reached");
            }

            @Override
            public void error(Exception e) {
                fail(e.toString());
            }
        });
    }
}
