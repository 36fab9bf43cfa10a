/*
 * A JUnit rule around MockWebServer. before() installs a dispatcher that maps each request path
 * through the test's function and starts the server. It then writes the two system properties and
 * only after that calls Protector.init. after() shuts the server down, and AppTestRunner clears
 * the properties again before the next test.
 */
package com.allanix.vbts.wallpaper;

import com.allanix.vbts.wallpaper.protect.Protector;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.util.function.Function;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test rule: a local server answering each request path as the test says (404 where it says
 * null), with the app's pin host (/boards/) and config URL (/config.json) pointed at it.
 */
public class LocalServer extends ExternalResource {
    private final MockWebServer mServer = new MockWebServer();
    private final Function<String, MockResponse> mResponses;

    public LocalServer(Function<String, MockResponse> responses) {
        mResponses = responses;
    }

    @Override
    protected void before() throws IOException {
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse response = mResponses.apply(request.getPath());
                return response != null ? response : new MockResponse().setResponseCode(404);
            }
        });
        mServer.start();
        // The addresses include the port the server chose when it started.
        System.setProperty("config.url", url("/config.json"));
        System.setProperty("pins.host", url("/boards/"));
        Protector.init();
    }

    @Override
    protected void after() {
        try {
            mServer.shutdown();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public String url(String path) {
        return mServer.url(path).toString();
    }

    public MockWebServer server() {
        return mServer;
    }

    /** A page of pins as the pin server sends it, from (image URL, description) pairs. */
    public static MockResponse pins(String... urlsAndDescriptions) {
        // The JSON is built by hand with no escaping, so the strings must not contain quotes or
        // backslashes. Arguments come in pairs, and an odd count throws
        // ArrayIndexOutOfBoundsException. For example, ("u", "d") gives
        // {"data":{"pins":[{"images":{"564x":{"url":"u"}},"description":"d"}]}}.
        StringBuilder json = new StringBuilder("{\"data\":{\"pins\":[");
        for (int i = 0; i < urlsAndDescriptions.length; i += 2) {
            json.append(i > 0 ? "," : "").append("{\"images\":{\"564x\":{\"url\":\"").append(urlsAndDescriptions[i])
                    .append("\"}},\"description\":\"").append(urlsAndDescriptions[i + 1]).append("\"}");
        }
        return new MockResponse().setBody(json.append("]}}").toString());
    }
}
