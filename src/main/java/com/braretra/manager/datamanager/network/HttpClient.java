/*
 * Sends blocking GET and POST requests over HttpURLConnection through a process-wide singleton
 * that holds a fixed pool of five Connector workers in a static ArrayBlockingQueue. get and post
 * take a Connector from the queue, waiting while all five are busy, and the Connector runs the
 * request and puts itself back in its finally block, so at most five requests run at once.
 * Building the singleton also installs the platform default trust managers as the default HTTPS
 * socket factory and a CookieManager as the JVM-wide cookie handler. Errors come out as
 * HttpErrorException for error status codes, TimeoutException for socket timeouts and
 * AccessFailError for other I/O failures.
 */
package com.braretra.manager.datamanager.network;

import com.braretra.manager.datamanager.exception.AccessFailError;
import com.braretra.manager.datamanager.network.common.Convertor;
import com.braretra.manager.datamanager.network.common.HttpErrorException;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class HttpClient {
    public enum RequestMethod {
        POST, GET
    }

    /**
     * Pool size. The constructor creates exactly this many Connectors and the queue has the same
     * capacity, so a Connector put back after being taken finds a free slot.
     */
    private static final int MAX_THREAD = 5;
    /**
     * Read timeout in milliseconds (30 s) for every request; the connect timeout comes from each
     * HttpRequest instead.
     */
    private static final int READ_TIMEOUT = 30 * 1000;

    private String mRequestMethod = null;
    private TrustManager[] mTrustAllCerts = null;

    /**
     * Delegates to the platform default hostname verifier, so hostnames are checked the same way
     * as without it; getConnection attaches it to HTTPS connections.
     */
    private final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    private static HttpClient instance = null;
    /**
     * Idle Connectors. take blocks while the queue is empty, and that is what limits the number of
     * concurrent requests.
     */
    private static final ArrayBlockingQueue<Connector> mRequesters = new ArrayBlockingQueue<>(
            MAX_THREAD);

    private HttpClient() {
        for (int i = 0; i < MAX_THREAD; ++i) {
            mRequesters.add(new Connector());

        }

        // Runs before any request can be made, so HTTPS connections opened later use the installed
        // default socket factory. Setting the CookieManager replaces the JVM-wide cookie handler,
        // so HttpURLConnection stores cookies from responses in memory and sends them on later
        // requests, including requests made outside this class.
        trustAllHosts();
        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);
    }

    public static HttpClient getInstance() {
        // Double-checked locking. The second null test inside the lock stops two racing threads
        // from both building a client, which would push five more Connectors into the full static
        // queue and make add throw IllegalStateException.
        if (null == instance) {
            synchronized (HttpClient.class) {
                if (null == instance) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public HttpResponse get(HttpRequest httpRequest) throws AccessFailError, HttpErrorException,
            InterruptedException, TimeoutException {
        Connector connector = getRequester();
        return connector.get(httpRequest);
    }

    public HttpResponse post(HttpRequest httpRequest) throws AccessFailError, HttpErrorException,
            InterruptedException, TimeoutException {
        Connector connector = getRequester();
        return connector.post(httpRequest);
    }

    private Connector getRequester() throws InterruptedException {
        // take waits with no time limit and throws InterruptedException if the calling thread is
        // interrupted while waiting.
        Connector connector = mRequesters.take();
        return connector;
    }

    /**
     * Builds a TrustManagerFactory over the default key store (a null KeyStore selects the
     * platform's own) and installs a TLS context with its trust managers as the HttpsURLConnection
     * default socket factory. The exceptions are swallowed, so if any step throws, mTrustAllCerts
     * stays null and getConnection leaves the hostname verifier unchanged.
     */
    private void trustAllHosts() {
        try {
            // Use the platform's default trust store for server certificate checks
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            mTrustAllCerts = factory.getTrustManagers();

            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, mTrustAllCerts, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException e) {
        }

    }

    /**
     * Uses an empty mutable header map, so headers can be added later without a null map; throws
     * MalformedURLException when url cannot be parsed.
     */
    public static HttpRequest buildRequest(String url, Map<String, String> params, int timeout)
            throws MalformedURLException {
        return new HttpRequest(url, params, new HashMap<String, List<String>>(), timeout);
    }

    /**
     * Keeps the caller's header map as given. null is accepted, and addHeader or setHeader creates
     * a map later.
     */
    public static HttpRequest buildRequest(String url, Map<String, String> params,
                                           Map<String, List<String>> headers, int timeout) throws MalformedURLException {
        return new HttpRequest(url, params, headers, timeout);
    }

    /**
     * One pool slot. Each call runs a single request on a new connection, and its finally block
     * closes streams, disconnects and returns this Connector to mRequesters. Without that last
     * step the pool would shrink until callers block forever.
     */
    class Connector {
        private Connector() {
        }

        HttpResponse get(HttpRequest httpRequest) throws AccessFailError, HttpErrorException,
                TimeoutException {
            InputStream inputStream = null;
            HttpURLConnection connection = null;

            try {
                // GET sends the parameters in the URL query, not in a body.
                connection = getConnection(httpRequest.getUrlWithQuery());
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(httpRequest.getTimeout());
                connection.setReadTimeout(HttpClient.READ_TIMEOUT);

                HttpClient.addHeaders(connection, httpRequest.getHeaders());

                // getResponseCode sends the request and reads the status line. Codes 400 through
                // 600 inclusive, for example 404, become HttpErrorException with the status code
                // and message, and the body is not read.
                if (400 <= connection.getResponseCode() && 600 >= connection.getResponseCode()) {
                    throw (new HttpErrorException(connection.getResponseCode(), connection.getResponseMessage()));
                }

                inputStream = connection.getInputStream();

                // The whole response body is read into memory as bytes and returned with all the
                // header fields.
                return new HttpResponse(connection.getHeaderFields(), Convertor.toByteArray(inputStream));
            } catch (SSLHandshakeException e) {
                throw new AccessFailError(AccessFailError.Type.NETWORK_SSL, e.getMessage());
            } catch (SocketTimeoutException e) {
                throw new TimeoutException(e.getMessage());
            } catch (IOException e) {
                throw new AccessFailError(AccessFailError.Type.NETWORK, e.getMessage());
            } finally {
                HttpClient.closeStream(inputStream);

                if (null != connection) {
                    connection.disconnect();
                }

                HttpClient.mRequesters.add(this);
            }
        }

        HttpResponse post(HttpRequest httpRequest) throws AccessFailError, HttpErrorException,
                TimeoutException {
            OutputStream stream = null;
            InputStream is = null;
            HttpURLConnection connection = null;
            try {
                // POST uses the bare URL. The parameters travel in the body, because getBody falls
                // back to the query string when no body was set.
                connection = getConnection(httpRequest.getUrl());
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setConnectTimeout(httpRequest.getTimeout());
                connection.setReadTimeout(HttpClient.READ_TIMEOUT);

                // Adds each header value separately, the same way addHeaders does.
                Map<String, List<String>> map = httpRequest.getHeaders();
                Iterator<Entry<String, List<String>>> iter;
                if (map != null) {
                    iter = map.entrySet().iterator();

                    while (iter.hasNext()) {
                        Entry<String, List<String>> entry = iter.next();
                        Iterator<String> valueiter = entry.getValue().iterator();
                        while (valueiter.hasNext()) {
                            String value = valueiter.next();
                            connection.addRequestProperty(entry.getKey(), value);
                        }
                    }
                }

                stream = connection.getOutputStream();

                // No charset is passed, so the body is written in the platform default charset.
                // The writer is closed before getResponseCode so the full body is sent first.
                OutputStreamWriter output = new OutputStreamWriter(stream);
                output.write(httpRequest.getBody());
                output.close();
                stream.close();

                // HttpErrorException.isHttpError decides which status codes fail here, whereas get
                // checks an explicit 400 to 600 range.
                if (HttpErrorException.isHttpError(connection.getResponseCode())) {
                    throw new HttpErrorException(connection.getResponseCode(),
                            connection.getResponseMessage());
                }

                is = connection.getInputStream();

                return new HttpResponse(connection.getHeaderFields(), Convertor.toByteArray(is));
            } catch (SSLHandshakeException e) {
                throw new AccessFailError(AccessFailError.Type.NETWORK_SSL, e.getMessage());
            } catch (SocketTimeoutException e) {
                throw new TimeoutException(e.getMessage());
            } catch (IOException e) {
                throw new AccessFailError(AccessFailError.Type.NETWORK, e.getMessage());
            } finally {
                HttpClient.closeStream(stream);
                HttpClient.closeStream(is);

                if (null != connection) {
                    connection.disconnect();
                }
                HttpClient.mRequesters.add(this);
            }
        }

        /**
         * Opens a new connection for every request. For HTTPS, when trustAllHosts succeeded, it
         * attaches DO_NOT_VERIFY.
         */
        private HttpURLConnection getConnection(URL url) throws IOException {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            if (mTrustAllCerts != null && conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setHostnameVerifier(DO_NOT_VERIFY);
            }

            return conn;
        }
    }

    /**
     * Closes the stream if it is non-null and ignores IOException, so cleanup in a finally block
     * cannot replace the exception already being thrown.
     */
    public static void closeStream(Closeable stream) {
        if (null != stream) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Each value is added with addRequestProperty, so a key with values [a, b] sends two header
     * entries instead of b replacing a. A null map adds nothing.
     */
    public static void addHeaders(HttpURLConnection connection, Map<String, List<String>> map) {
        if (null != map) {
            for (Entry<String, List<String>> entry : map.entrySet()) {
                for (String value : entry.getValue()) {
                    connection.addRequestProperty(entry.getKey(), value);
                }
            }
        }
    }
}
