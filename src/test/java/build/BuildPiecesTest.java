/*
 * Unit tests for small, unrelated helpers. They cover buffer growth, closing with suppressed
 * errors, crash report parameters, raw JSON output, request defaults, error loggers gated by
 * global switches, permission filtering, stream reading, handler threads, a repeating-key XOR and
 * a scroll callback. Only the logger tests share state: two static enabled flags. The @After
 * method turns both off so a test that enables them cannot affect later ones.
 */
package build;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.config.RequestOptions;
import app.container.ContainerMessage;
import app.crashlog.CrashReportUtils;
import app.cipher.CipherHub;
import app.crypto.XorCipher;
import app.io2.CloseUtils;
import app.json.JsonValueSerializer;
import app.serializer.JsonSerializer;
import browser.StreamUtil;
import browser.ThreadManager;
import collections.ArrayBuffer;
import com.nf.view.webView.MyWebView;
import io.appmetrica.analytics.remotepermissions.impl.RemotePermissionStrategy;
import logging.AssertErrorLogger;
import logging.LogErrorLogger;
import output.BrowserMode;
import springfox.documentation.spring.web.json.Json;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BuildPiecesTest {
    /**
     * A minimal ArrayBuffer over an int array that starts at length 4. size reports the array
     * length, so size equals capacity. setCapacity copies into a new array of the requested
     * length.
     */
    static class IntBuffer extends ArrayBuffer<int[]> {
        int[] data = new int[4];

        @Override public int[] getBuffer() { return data; }
        @Override public int size() { return data.length; }
        @Override public void setCapacity(int newSize) { data = Arrays.copyOf(data, newSize); }
    }

    @After
    public void resetDivKitSwitches() {
        com.yandex.div.internal.Log.enabled = false;
        com.yandex.div.internal.Assert.enabled = false;
    }

    @Test
    public void ensureCapacityBridgeFillsOmittedCapacityAndRejectsMarker() {
        IntBuffer buffer = new IntBuffer();
        // The third argument is a bit mask. With bit 1 set, the given capacity 0 is ignored and a
        // default is used, which grows the buffer from 4 to 5.
        ArrayBuffer.ensureCapacity(buffer, 0, 1, null);
        assertEquals(5, buffer.size());
        // With a mask of 0, the passed capacity 9 is used as given.
        ArrayBuffer.ensureCapacity(buffer, 9, 0, null);
        assertEquals(9, buffer.size());
        // A non-null last argument throws before any resize, so the size stays at 9.
        assertThrows(UnsupportedOperationException.class,
                () -> ArrayBuffer.ensureCapacity(buffer, 3, 0, new Object()));
        assertEquals(9, buffer.size());
    }

    @Test
    public void closeWithSuppressedThrowsOrSuppresses() {
        IOException closeFailure = new IOException("close");
        Closeable failing = () -> { throw closeFailure; };
        // With no pending error, the close failure is rethrown as the same object, not wrapped.
        Throwable thrown = assertThrows(Throwable.class, () -> CloseUtils.closeWithSuppressed(failing, null));
        assertSame(closeFailure, thrown);

        RuntimeException error = new RuntimeException("work");
        // With a pending error, the close failure is attached to it as suppressed and nothing is
        // thrown.
        CloseUtils.closeWithSuppressed(failing, error);
        assertArrayEquals(new Throwable[]{closeFailure}, error.getSuppressed());
        // A null Closeable is allowed and does nothing.
        CloseUtils.closeWithSuppressed(null, null);
    }

    @Test
    public void buildErrorParamsPairsNamesAndValues() {
        // The result alternates names and values. The exception's simple class name, its message,
        // the printed stack trace and the container's code fill four pairs, eight slots in all.
        Object[] params = CrashReportUtils.buildErrorParams(new IllegalStateException("boom"), new ContainerMessage(42));
        assertEquals(8, params.length);
        assertEquals("exception_name", params[0]);
        assertEquals("IllegalStateException", params[1]);
        assertEquals("description", params[2]);
        assertEquals("boom", params[3]);
        assertEquals("stack_trace", params[4]);
        assertTrue(((String) params[5]).contains("IllegalStateException: boom"));
        assertEquals("error_code", params[6]);
        assertEquals(42, params[7]);
        // With a null container, the error_code pair is left out, giving six slots even though the
        // exception has no message.
        assertEquals(6, CrashReportUtils.buildErrorParams(new RuntimeException(), null).length);
    }

    @Test
    public void jsonValueIsWrittenRaw() throws IOException {
        StringWriter out = new StringWriter();
        // The Json wrapper's text is copied out verbatim, not quoted or escaped as a string.
        JsonValueSerializer.instance.write(new JsonSerializer(out), new Json("{\"a\":[1,\"b\"]}"), null, null, 0);
        assertEquals("{\"a\":[1,\"b\"]}", out.toString());
    }

    @Test
    public void requestOptionsDefaults() {
        RequestOptions options = new RequestOptions();
        assertEquals(StandardCharsets.UTF_8, options.charset);
        assertArrayEquals(new BrowserMode[]{BrowserMode.BrowserSecure}, options.browserModes);
        assertEquals(0, options.filters.length);
        assertEquals(0, options.interceptors.length);
        assertNotNull(options.cacheConfig);
        assertNotNull(options.policy);
        assertTrue(options.enabled);
    }

    @Test
    public void parsingErrorLoggersFollowTheirSwitches() {
        Exception e = new Exception("bad json");
        // Both switches are off here, so neither logger writes under the ParsingErrorLogger tag.
        new LogErrorLogger().logTemplateError(e, "tpl");
        new AssertErrorLogger().logTemplateError(e, "tpl");
        assertTrue(ShadowLog.getLogsForTag("ParsingErrorLogger").isEmpty());

        com.yandex.div.internal.Log.enabled = true;
        new LogErrorLogger().logTemplateError(e, "tpl");
        // With logging on, the exception itself is passed to the log call as its throwable.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("ParsingErrorLogger").get(0);
        assertSame(e, item.throwable);

        com.yandex.div.internal.Assert.enabled = true;
        // With asserts on, the assert logger throws an AssertionError whose cause is the original
        // exception.
        AssertionError failure = assertThrows(AssertionError.class, () -> new AssertErrorLogger().logTemplateError(e, "tpl"));
        assertSame(e, failure.getCause());
    }

    @Test
    public void remotePermissionStrategyForbidsWhatIsNotAllowed() {
        RemotePermissionStrategy strategy = new RemotePermissionStrategy();
        // A new strategy has nothing allowed, so every permission is forbidden until an allow set
        // is given.
        assertTrue(strategy.forbidUsePermission("android.permission.CAMERA"));
        strategy.setAllowedPermissions(Set.of("android.permission.CAMERA"));
        assertFalse(strategy.forbidUsePermission("android.permission.CAMERA"));
        // Only permissions in the allow set pass; anything outside it is still forbidden.
        assertTrue(strategy.forbidUsePermission("android.permission.READ_CONTACTS"));
    }

    @Test
    public void readStreamReadsEveryChunk() throws IOException {
        // The text is 5,003 bytes and ends in a marker, so a dropped or repeated read shows up as
        // a mismatch.
        String text = "x".repeat(5000) + "end";
        assertEquals(text, StreamUtil.readStream(new ByteArrayInputStream(text.getBytes())));
    }

    @Test
    public void threadManagerRunsPostedWork() throws InterruptedException {
        ThreadManager manager = ThreadManager.getInstance();
        // getInstance returns one shared instance.
        assertSame(manager, ThreadManager.getInstance());
        CountDownLatch worker = new CountDownLatch(1);
        manager.workerHandler.post(worker::countDown);
        // The worker handler runs on its own thread, so the latch is released without idling the
        // main looper.
        assertTrue(worker.await(5, TimeUnit.SECONDS));
        boolean[] ran = new boolean[1];
        manager.mainHandler.post(() -> ran[0] = true);
        // Work posted to the main handler runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
    }

    @Test
    public void xorCipherDecodesWithARepeatingKey() {
        byte[] key = {7, 42};
        // Each byte is XORed with key[i % 2]. For example, 'h' (104) XOR 7 gives 111, and XORing
        // again with the same key restores the text.
        byte[] data = XorCipher.xor("hidden".getBytes(StandardCharsets.UTF_8), key);
        assertEquals("hidden", new XorCipher().decodeToString(data, key));
        assertEquals("plain", CipherHub.cipher.decode("plain".getBytes(StandardCharsets.UTF_8), new byte[0]));
    }

    @Test
    public void myWebViewReportsScrolls() {
        MyWebView view = new MyWebView(RuntimeEnvironment.getApplication(), null);
        int[] seen = new int[2];
        view.setOnScrollChangedCallback((x, y) -> { seen[0] = x; seen[1] = y; });
        // Calling onScrollChanged directly passes the new x and y, 10 and 20, straight to the
        // callback.
        view.onScrollChanged(10, 20, 0, 0);
        assertArrayEquals(new int[]{10, 20}, seen);
    }
}
