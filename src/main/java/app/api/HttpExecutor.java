/*
 * Sends one HTTP request with HttpURLConnection and reports the outcome to a ResponseParser
 * instead of returning it. getInstance lazily creates one shared executor, and send delegates to
 * sendWithTimeout with a fixed read timeout. sendWithTimeout configures the connection, writes a
 * form-encoded or multipart body for POST, then reads a 200 reply through readContent, which
 * gunzips it when the server reports gzip. I/O failures become a status passed to setHttpStatus,
 * and the finally block closes whatever streams were opened and disconnects.
 */
package app.api;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.message.BasicNameValuePair;

import app.util.LogUtil;

/**
 * 网络连接的封装(使用HttpURLConnection)
 */
public class HttpExecutor {

    private final static String TAG = "MyHttpClient";

    /**
     * The only field besides the tag; each request uses its own local connection and streams, so
     * the shared instance carries no per-request state.
     */
    private static HttpExecutor instance;
  

    private HttpExecutor() {

    }

    /**
     * Creates the executor on the first call and returns that same object on later calls.
     */
    public static HttpExecutor getInstance() {
        if (instance == null) {
            instance = new HttpExecutor();
        }
        return instance;
    }

    /**
     * 开始网络连接
     */
    public void send(HttpRequest httpRequest, ResponseParser response) {
        // 20 * 1000 gives a 20000 ms read timeout; the connect timeout is fixed separately at 5000
        // ms.
        sendWithTimeout(httpRequest, response, 20 * 1000);
    }

    /**
     * read_timeout is in milliseconds and only bounds waiting for data, not establishing the
     * connection.
     */
    public void sendWithTimeout(HttpRequest httpRequest, ResponseParser response, int read_timeout) {
        HttpURLConnection httpURLConnection = null;
        DataOutputStream o = null;
        InputStream inputStream = null;
        // Stays 0 until getResponseCode returns, so a failure before any response reaches the
        // parser as status 0.
        int resultCode = 0;
        long start_time = System.currentTimeMillis();
        LogUtil.verbose(TAG, String.format("Connection = %s", httpRequest.url));
        try {
            URL url = new URL(httpRequest.url);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod(httpRequest.method);

            httpURLConnection.setUseCaches(false);
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(read_timeout);
            httpURLConnection.setDoInput(true);

            // Each request gets a fresh connection, matching the disconnect in the finally block.
            httpURLConnection.setRequestProperty("Connection", "close");
            httpURLConnection.setRequestProperty("Accept-Encoding", "gzip;q=0.7,*;q=0.7");

            // 设置请求属性
            if (httpRequest.headers != null) {
                // setRequestProperty replaces any earlier value of the same name, so caller
                // headers override the two set above, and a repeated name in the list keeps its
                // last value.
                for (BasicNameValuePair headerItem : httpRequest.headers) {
                    String key = headerItem.getName();
                    String value = headerItem.getValue();
                    httpURLConnection.setRequestProperty(key, value);
                }
            }

            // Methods other than GET and POST are sent without a body.
            if ("GET".equals(httpRequest.method)) {
                httpURLConnection.setDoOutput(false);
            } else if ("POST".equals(httpRequest.method)) {
                httpURLConnection.setDoOutput(true);
                // With no file the body is form-encoded; a null body opens no output stream and
                // sets no Content-Length.
                if (httpRequest.fileParam == null) {
                    httpURLConnection.addRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded; charset=UTF-8");
                    byte[] bodyData = httpRequest.getBody();
                    if (bodyData != null) {
                        int length = bodyData.length;
                        // The length is the byte count, so a 12-byte body sends "12".
                        httpURLConnection.setRequestProperty("Content-Length", String.valueOf(length));
                        o = new DataOutputStream(httpURLConnection.getOutputStream());
                        o.write(bodyData);
                        o.flush();
                    }
                } else {
                    // The multipart entity supplies its own content type and length, which must be
                    // set before getOutputStream starts the request.
                    MultipartEntity mMultipartEntity = httpRequest.buildMultipart();
                    Header contentEncoding = mMultipartEntity.getContentEncoding();
                    Header contentType = mMultipartEntity.getContentType();
                    if (contentEncoding != null) {
                        httpURLConnection.addRequestProperty(contentEncoding.getName(), contentEncoding.getValue());
                    }
                    httpURLConnection.addRequestProperty(contentType.getName(), contentType.getValue());
                    httpURLConnection.setRequestProperty("Content-Length",
                            String.valueOf(mMultipartEntity.getContentLength()));
                    o = new DataOutputStream(httpURLConnection.getOutputStream());
                    mMultipartEntity.writeTo(o);
                }
            }
            httpURLConnection.connect();

            resultCode = httpURLConnection.getResponseCode();

            httpURLConnection.getHeaderFields();

            response.setHttpStatus(resultCode);

            // Only a 200 reply is parsed; any other code, including other 2xx codes, reaches the
            // parser as a status alone.
            if (resultCode == HttpURLConnection.HTTP_OK) {
                inputStream = httpURLConnection.getInputStream();
                byte[] data = readContent(httpURLConnection.getContentEncoding(), inputStream);
                response.parseResponse(data);
            }
        } catch (MalformedURLException e) {
            response.setHttpStatus(ResponseParser.SUCCESS);
            e.printStackTrace();
        } catch (ProtocolException e) {
            response.setHttpStatus(ResponseParser.SUCCESS);
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            // Must stay before the IOException catch, since SocketTimeoutException is a subclass
            // and would otherwise be caught there.
            response.setHttpStatus(ResponseParser.TIMEOUT_ERROR);
            e.printStackTrace();
        } catch (IOException e) {
            // Reports whatever code was read: 0 if the failure came before the response, or the
            // real code if reading the body failed.
            response.setHttpStatus(resultCode);
            e.printStackTrace();
        } finally {
            long time = System.currentTimeMillis() - start_time;
            LogUtil.debug(TAG, String
                    .format("%s , ResponseCode = %s , Request time = %sms", httpRequest.url, resultCode, time));

            // If closing inputStream throws, closing o is skipped.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (o != null) {
                    o.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * 读取获取到的byte数据，也可以使用阻塞IO流的方式
     */
    private byte[] readContent(String contentEncoding, InputStream stream) throws IOException {
        LogUtil.debug(TAG, String.format("contentEncoding = %s", contentEncoding));
        // Reads in 8 KB chunks into a growing in-memory buffer.
        byte[] data = new byte[1024 * 8];
        int len = 0;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // A null encoding header falls through to the plain branch.
        if ("gzip".equalsIgnoreCase(contentEncoding)) {
            GZIPInputStream gzipInputStream = new GZIPInputStream(stream);
            while ((len = gzipInputStream.read(data)) != -1) {
                outputStream.write(data, 0, len);
            }
            // Closing the wrapper also closes the connection stream, so the later close in
            // sendWithTimeout is a second close.
            gzipInputStream.close();
        } else {
            BufferedInputStream inputStream = new BufferedInputStream(stream);
            while ((len = inputStream.read(data)) != -1) {
                outputStream.write(data, 0, len);
            }
            inputStream.close();
        }
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
        // collected bytes.
        outputStream.close();
        return outputStream.toByteArray();
    }
}
