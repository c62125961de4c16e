/*
 * Speaks the WebSocket protocol over a plain socket or, for the wss scheme, a TLS socket.
 * connect() starts a reader thread that opens the socket, sends the upgrade request and checks the
 * server's accept key. It then loops over incoming frames, joining fragments into messages for the
 * listener and answering pings and close frames itself. Every outgoing frame, and the final socket
 * close, go through one single-thread executor, so they run in the order they were queued. The
 * listener is called on the reader thread, except for write errors, which come from the writer
 * thread.
 */
package socket;

import android.net.Uri;
import android.util.Base64;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.SSLSocketFactory;

/**
 * A WebSocket client (RFC 6455) over a plain or TLS socket: connect() opens the connection and does the
 * handshake on its own thread, which then reads frames and hands them to the listener; send() writes
 * text frames in order on a second thread.
 */
public class WebSocketClient {

    public interface SocketListener {
        void onConnected();

        void onMessage(String payload);

        void onBinary(byte[] payload);

        void onDisconnected(int code, String reason);

        void onError(Exception error);

        void onPong();
    }

    /**
     * Fixed value that the handshake standard appends to the client key before hashing; see
     * expectedAccept.
     */
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final Uri uri;
    private final SocketListener listener;
    private final List<BasicNameValuePair> extraHeaders;
    private final SecureRandom random = new SecureRandom();
    /**
     * One daemon thread runs all writes and the socket close in the order they were submitted.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "websocket-writer");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * These are read and written by the caller, reader and writer threads, hence volatile; closing
     * tells a deliberate shutdown apart from a failure when reads or writes throw.
     */
    private volatile Socket socket;
    private volatile boolean connected;
    private volatile boolean closing;

    public WebSocketClient(Uri uri, SocketListener listener, List<BasicNameValuePair> extraHeaders) {
        this.uri = uri;
        this.listener = listener;
        this.extraHeaders = extraHeaders;
    }

    public void connect() {
        // Returns while a socket is set; after closeSocket clears it, connect can start a new
        // connection.
        if (socket != null) {
            return;
        }
        closing = false;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runConnection();
            }
        }, "websocket-" + uri.getHost());
        thread.setDaemon(true);
        thread.start();
    }

    public boolean isConnected() {
        return connected;
    }

    public void send(String text) {
        if (text != null) {
            // Opcode 0x1 is a text frame; a null text is ignored.
            write(0x1, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Sends a close frame, then closes the connection. */
    public void close() {
        if (connected) {
            // Status 1000 in two bytes, high byte first: 1000 = 0x03E8 gives 0x03, 0xE8.
            byte[] code = new byte[] { (byte) (1000 >> 8), (byte) (1000 & 0xFF) };
            write(0x8, code);
        }
        disconnect();
    }

    public void disconnect() {
        // Set before the close is queued, so the reader's read that fails once the socket closes
        // is reported as a normal close, not as an error.
        closing = true;
        // Closing on the writer thread lets any frames already queued, such as the close frame
        // from close(), go out first.
        writer.execute(new Runnable() {
            @Override
            public void run() {
                closeSocket();
            }
        });
    }

    private void runConnection() {
        int code = 1006;
        String reason = "connection lost";
        try {
            // Without an explicit port, wss uses 443 and any other scheme uses 80.
            int port = uri.getPort() > 0 ? uri.getPort() : ("wss".equals(uri.getScheme()) ? 443 : 80);
            // A TLS socket does its handshake on the first write, the WebSocket handshake below.
            Socket s = "wss".equals(uri.getScheme())
                    ? SSLSocketFactory.getDefault().createSocket(uri.getHost(), port)
                    : new Socket(uri.getHost(), port);
            // Published before the handshake, so disconnect can close a socket that is still
            // connecting.
            socket = s;
            DataInputStream in = new DataInputStream(s.getInputStream());
            handshake(s.getOutputStream(), in, port);
            connected = true;
            listener.onConnected();
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            int messageType = 0;
            while (true) {
                int b0 = in.readUnsignedByte();
                int b1 = in.readUnsignedByte();
                int opcode = b0 & 0x0F;
                long length = b1 & 0x7F;
                // Lengths 126 and 127 mean the real length follows in 2 or 8 bytes; a 300-byte
                // payload arrives as 126 followed by 0x01 0x2C.
                if (length == 126) {
                    length = in.readUnsignedShort();
                } else if (length == 127) {
                    length = in.readLong();
                }
                byte[] mask = null;
                if ((b1 & 0x80) != 0) {
                    mask = new byte[4];
                    in.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                if (mask != null) {
                    for (int i = 0; i < payload.length; i++) {
                        // Each byte i is XORed with key byte i mod 4.
                        payload[i] ^= mask[i % 4];
                    }
                }
                if (opcode == 0x8) {
                    if (payload.length >= 2) {
                        // A close payload starts with a 2-byte status, high byte first, followed
                        // by a UTF-8 reason; an empty payload counts as a normal close, 1000.
                        code = ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF);
                        reason = new String(payload, 2, payload.length - 2, StandardCharsets.UTF_8);
                    } else {
                        code = 1000;
                        reason = "";
                    }
                    // When the server starts the close, its status is echoed back; when this side
                    // started it, the close frame has already been sent.
                    if (!closing) {
                        write(0x8, payload.length >= 2 ? new byte[] { payload[0], payload[1] } : new byte[0]);
                        try {
                            // An empty task on the single writer thread runs only after the echo
                            // above is written, so waiting for it keeps the socket open until the
                            // echo has gone out.
                            writer.submit(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }).get();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        } catch (ExecutionException ignored) {
                        }
                    }
                    break;
                } else if (opcode == 0x9) {
                    // A ping is answered with a pong carrying the same payload.
                    write(0xA, payload);
                } else if (opcode == 0xA) {
                    listener.onPong();
                } else {
                    // A data frame with a non-zero opcode starts a new message; continuation
                    // frames (opcode 0) are added to it.
                    if (opcode != 0x0) {
                        messageType = opcode;
                        message.reset();
                    }
                    message.write(payload);
                    // The FIN bit ends the message, and its type comes from the first frame: text
                    // is decoded as UTF-8, and any other type is passed on as bytes.
                    if ((b0 & 0x80) != 0) {
                        if (messageType == 0x1) {
                            listener.onMessage(new String(message.toByteArray(), StandardCharsets.UTF_8));
                        } else {
                            listener.onBinary(message.toByteArray());
                        }
                        message.reset();
                    }
                }
            }
        } catch (IOException e) {
            // A failure while not closing goes to onError, and onDisconnected is not called; a
            // failure during a deliberate close, such as the read that closeSocket aborts, is
            // reported as close code 1000.
            if (!closing) {
                connected = false;
                closeSocket();
                listener.onError(e);
                return;
            }
            code = 1000;
            reason = "closed";
        }
        connected = false;
        closeSocket();
        listener.onDisconnected(code, reason);
    }

    private void handshake(OutputStream out, DataInputStream in, int port) throws IOException {
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        // A fresh random 16-byte key, base64-encoded, which the server must hash back in
        // Sec-WebSocket-Accept.
        String key = Base64.encodeToString(nonce, Base64.NO_WRAP);
        // An empty path becomes "/", and the query is appended in its encoded form.
        String path = uri.getEncodedPath() == null || uri.getEncodedPath().isEmpty() ? "/" : uri.getEncodedPath();
        if (uri.getEncodedQuery() != null) {
            path += "?" + uri.getEncodedQuery();
        }
        StringBuilder request = new StringBuilder();
        request.append("GET ").append(path).append(" HTTP/1.1\r\n");
        // The Host header always carries the port, even the default one.
        request.append("Host: ").append(uri.getHost()).append(':').append(port).append("\r\n");
        request.append("Upgrade: websocket\r\nConnection: Upgrade\r\n");
        request.append("Sec-WebSocket-Key: ").append(key).append("\r\n");
        request.append("Sec-WebSocket-Version: 13\r\n");
        if (extraHeaders != null) {
            for (BasicNameValuePair header : extraHeaders) {
                request.append(header.getName()).append(": ").append(header.getValue()).append("\r\n");
            }
        }
        request.append("\r\n");
        out.write(request.toString().getBytes(StandardCharsets.UTF_8));
        out.flush();

        String status = readLine(in);
        // Any status line other than 101, or a stream that ends at once, fails the connection.
        if (status == null || !status.startsWith("HTTP/1.1 101")) {
            throw new IOException("WebSocket handshake refused: " + status);
        }
        String accept = null;
        String line;
        // Reads header lines up to the blank line that ends the response; if Sec-WebSocket-Accept
        // appears more than once, with any letter case, the last one is kept.
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Accept")) {
                accept = line.substring(colon + 1).trim();
            }
        }
        // A missing accept header leaves null, which also fails this check.
        if (!expectedAccept(key).equals(accept)) {
            throw new IOException("WebSocket handshake: bad Sec-WebSocket-Accept");
        }
    }

    static String expectedAccept(String key) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            // The key and the constant are ASCII, so ISO-8859-1 turns each character into one
            // byte.
            byte[] digest = sha1.digest((key + GUID).getBytes(StandardCharsets.ISO_8859_1));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads one byte at a time, so no bytes past the end of the headers are taken from the stream
     * that the frame loop reads next; carriage returns are dropped.
     */
    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        // Returns null only at end of stream with nothing read; otherwise it returns the line,
        // even a partial last line.
        return c == -1 && sb.length() == 0 ? null : sb.toString();
    }

    /** Writes one masked frame (clients always mask) on the writer thread. */
    private void write(final int opcode, final byte[] payload) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                Socket s = socket;
                // Frames queued after the socket has closed are dropped without notice.
                if (s == null || s.isClosed()) {
                    return;
                }
                try {
                    ByteArrayOutputStream frame = new ByteArrayOutputStream();
                    // FIN is set on every frame, so outgoing messages are never split into
                    // fragments.
                    frame.write(0x80 | opcode);
                    if (payload.length < 126) {
                        // The 0x80 bit marks the payload as masked; lengths use the same 126 and
                        // 127 scheme as reading.
                        frame.write(0x80 | payload.length);
                    } else if (payload.length < 65536) {
                        frame.write(0x80 | 126);
                        frame.write(payload.length >> 8);
                        frame.write(payload.length & 0xFF);
                    } else {
                        frame.write(0x80 | 127);
                        for (int i = 7; i >= 0; i--) {
                            frame.write((int) (((long) payload.length >> (8 * i)) & 0xFF));
                        }
                    }
                    byte[] mask = new byte[4];
                    // Each frame gets a fresh random mask.
                    random.nextBytes(mask);
                    frame.write(mask);
                    for (int i = 0; i < payload.length; i++) {
                        frame.write(payload[i] ^ mask[i % 4]);
                    }
                    OutputStream out = s.getOutputStream();
                    out.write(frame.toByteArray());
                    out.flush();
                } catch (IOException e) {
                    // Write failures during a deliberate shutdown are not reported.
                    if (!closing) {
                        listener.onError(e);
                    }
                }
            }
        });
    }

    private void closeSocket() {
        Socket s = socket;
        // Cleared before closing, so write tasks and connect see the connection as gone.
        socket = null;
        connected = false;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
