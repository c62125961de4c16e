/*
 * Runs prepared HttpGet and HttpPost requests on one shared DefaultHttpClient and hands the
 * outcome to a ResponseParser. executeRequest first records the status on the parser, then reads
 * the body, un-gzipping it when the Content-Encoding says so. It passes the bytes on only for
 * status 200; other statuses are logged and the parser gets only the status. The singleton keeps
 * the client until release shuts it down.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import app.util.BaseUtils;
import app.util.LogUtil;

import com.galsavio.mosoteach.MTApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 类描述：
 * 与HttpGetBuilder HttpPostBuilder关联
 */
public class SimpleHttpClient {

    private static final String TAG = "MHttpClient";

    /**
     * Both timeouts are in milliseconds, so a connection attempt or a stalled read gives up after
     * five seconds.
     */
    private static final int SOCKET_TIMEOUT = 5000;
    private static final int CONNECT_TIMEOUT = 5000;
    private DefaultHttpClient client;
    private static String[] textTypes = new String[] { "text/", "application/xml",
            "application/json" };

    private static SimpleHttpClient instance;

    /**
     * Lazily creates the shared client; after release, the next call builds a fresh one.
     */
    public static SimpleHttpClient getInstance(Context mContext) {
        if (instance == null) {
            instance = new SimpleHttpClient(mContext);
        }
        return instance;
    }

    private SimpleHttpClient(Context context) {
        BasicHttpParams httpParameters = new BasicHttpParams();
        // Stale checking is off, so no check runs before a pooled connection is reused. The other
        // settings fix the timeouts, an 8 KB socket buffer, HTTP/1.1 and UTF-8 content.
        HttpConnectionParams.setStaleCheckingEnabled(httpParameters, false);
        HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
        client = new DefaultHttpClient(httpParameters);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Shuts down the connection manager and drops the singleton. This object's client is null
        // afterwards, so callers must get a new instance through getInstance instead of reusing
        // it.
        if (client != null) {
            client.getConnectionManager().shutdown();
            client = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    public void execute(HttpGet get, ResponseParser resp) {
        executeRequest(get, resp);
    }

    public void execute(HttpPost post, ResponseParser resp) {
        executeRequest(post, resp);
    }

    private void executeRequest(HttpUriRequest request, ResponseParser resp) {

        LogUtil.info(
                TAG,
                String.format(
                        "DEBUG request---------------------------------------isConnected = %s",
                        BaseUtils.isNetworkConnected(MTApp.getInstance())));

        long startTime = System.currentTimeMillis();
        HttpResponse response = null;
        InputStream responseStream = null;

        try {
            response = client.execute(request);
            // The status is recorded before any body is read; 0 means no status line was
            // available.
            int statusCode = getStatusCode(response);
            resp.setHttpStatus(statusCode);
            if (response != null) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    responseStream = entity.getContent();
                    Header contentEncodingHeader = entity.getContentEncoding();
                    if (statusCode == 200) {
                        // Only a 200 response reaches parseResponse. A 201 or a 404, for instance,
                        // leaves the parser with just its status.
                        resp.parseResponse(decodeResponse(responseStream, contentEncodingHeader));
                    } else {
                        String error = "";
                        // The error body is decoded as UTF-8 for the log only.
                        byte[] responseBytes = decodeResponse(responseStream, contentEncodingHeader);
                        error = new String(responseBytes, "UTF-8");
                        LogUtil.info(TAG,
                                String.format("StatusCode = %s .\n error = %s", statusCode, error));
                    }
                } else {
                    LogUtil.info(TAG, String.format("%s -No response", request.getURI().toString()));
                }
            } else {
                LogUtil.info(TAG, String.format("%s -No response", request.getURI().toString()));
            }
        } catch (IOException e) {
            // An I/O failure anywhere, including while reading the body, overwrites the status
            // with 0, the same value getStatusCode gives when no status is known.
            resp.setHttpStatus(0);
            LogUtil.info(TAG, String.format(
                    "DEBUG Exception---------------------------------------isConnected = %s",
                    BaseUtils.isNetworkConnected(MTApp.getInstance())));
            LogUtil.info(TAG, String.format("%s -No response", request.getURI().toString()));
            e.printStackTrace();
        } finally {
            LogUtil.info(TAG, String.format(
                    "DEBUG finally---------------------------------------isConnected = %s",
                    BaseUtils.isNetworkConnected(MTApp.getInstance())));
            LogUtil.verbose(TAG,
                    String.format("%s , Request time = %s", request.getURI().toString(),
                            (System.currentTimeMillis() - startTime)));
            // Closing here covers both the success and the error paths; decodeResponse and readAll
            // leave the stream open.
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns 0 when the response or its status line is missing.
     */
    private int getStatusCode(HttpResponse response) {
        int statusCode = 0;
        if (response != null) {
            StatusLine statusLine = response.getStatusLine();
            if (statusLine != null) {
                statusCode = statusLine.getStatusCode();
            }
        }
        return statusCode;
    }

    /**
     * Returns null only for a null stream. A missing or empty Content-Encoding is read as is;
     * a gzip encoding is read through GZIPInputStream, and any other encoding is read as is.
     */
    private byte[] decodeResponse(InputStream responseStream, Header contentEncodingHeader)
            throws IOException {
        if (responseStream == null) {
            LogUtil.info(TAG, "response2Bytes(responseStream == null)");
            return null;
        } else if (contentEncodingHeader == null) {
            LogUtil.error(TAG, "response2Bytes(contentEncodingHeader == null)");
            return readAll(responseStream);
        } else {
            String contentEncoding = contentEncodingHeader.getValue();
            if (TextUtils.isEmpty(contentEncoding)) {
                LogUtil.error(TAG, "response2Bytes(contentEncoding == null)");
                return readAll(responseStream);
            } else if (contentEncoding.contains("gzip")) {
                // This is a substring match, so x-gzip is decoded too.
                return readAll(new GZIPInputStream(responseStream));
            } else {
                return readAll(responseStream);
            }
        }
    }

    /**
     * Reads in 8 KB chunks until the end of the stream and returns the whole body in memory; the
     * input stream itself is not closed here.
     */
    private byte[] readAll(InputStream responseStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (true) {
            int len = responseStream.read(buffer);
            if (len == -1) {
                break;
            }
            baos.write(buffer, 0, len);
        }
        baos.close();
        return baos.toByteArray();
    }
}
