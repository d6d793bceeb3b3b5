/*
 * Serves in-memory entries over HTTP/1.1 on an ephemeral loopback port. A daemon thread accepts
 * connections and hands each one to its own daemon worker. The worker reads the request line and
 * headers, logs the request, looks up the entry by exact path and writes one response before
 * closing. put and redirect replace an entry, while withoutLength, slow and fail change one that
 * must already exist. The map and the request log are guarded by the server's lock, because tests
 * change them while workers read them.
 */
package com.ixlavan.mudown;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A web server on 127.0.0.1 for tests: serves the files a test puts in it, with their type, with
 * Range requests answered partially, and records each request line and its Range header. Header
 * names are sent as written, as Android's own HTTP stack receives them.
 */
public class MediaServer {
    /**
     * Per-path answer. Any status other than 200 sends an empty response, with location as the
     * Location header when it is set.
     */
    private static class Entry {
        byte[] body;
        String type;
        boolean sendLength = true;
        boolean slow;
        int status = 200;
        String location;
    }

    /**
     * Keyed by the exact request path, query string included.
     */
    private final Map<String, Entry> files = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final ServerSocket socket;

    public MediaServer() throws IOException {
        // Port 0 lets the system choose a free port, and url reads the chosen one back.
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::acceptLoop, "media-server");
        thread.setDaemon(true);
        thread.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + socket.getLocalPort() + path;
    }

    public synchronized MediaServer put(String path, String type, byte[] body) {
        Entry entry = new Entry();
        entry.body = body;
        entry.type = type;
        files.put(path, entry);
        return this;
    }

    public MediaServer put(String path, String type, String body) {
        return put(path, type, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves the file without a Content-Length (the body ends with the connection). */
    public synchronized void withoutLength(String path) {
        // The path must have been put first; otherwise files.get returns null and this throws.
        files.get(path).sendLength = false;
    }

    /** Sends the file 1 KB at a time, 100 ms apart. */
    public synchronized void slow(String path) {
        files.get(path).slow = true;
    }

    /** Answers the path with this status instead of the file. */
    public synchronized void fail(String path, int status) {
        files.get(path).status = status;
    }

    /** Answers the path with a 302 to another address, as an HTML page would. */
    public synchronized MediaServer redirect(String path, String target) {
        // A redirect entry has no body; only its status and location are used when it is answered.
        Entry entry = new Entry();
        entry.status = 302;
        entry.location = target;
        files.put(path, entry);
        return this;
    }

    public synchronized void remove(String path) {
        files.remove(path);
    }

    /** Each request as "GET /path" followed by " Range: ..." when it had one. */
    public synchronized List<String> requests() {
        // Returns a copy, so callers can iterate while workers keep adding to the log.
        return new ArrayList<>(requests);
    }

    public void stop() throws IOException {
        // Closing the socket makes accept throw, which ends acceptLoop. Workers already serving
        // finish on their own sockets.
        socket.close();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread worker = new Thread(() -> serve(client), "media-client");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
            // A connection closed before any request line is dropped without a response.
            String requestLine = in.readLine();
            if (requestLine == null) {
                return;
            }
            String range = null;
            String line;
            // Reads headers up to the blank line and keeps only Range, matched regardless of case.
            // Any request body is left unread.
            while ((line = in.readLine()) != null && !line.isEmpty()) {
                if (line.toLowerCase().startsWith("range:")) {
                    range = line.substring(6).trim();
                }
            }
            String[] parts = requestLine.split(" ");
            String path = parts[1];
            Entry entry;
            synchronized (this) {
                // Logged before the lookup, so requests for missing paths appear in the log too.
                requests.add(parts[0] + " " + path + (range != null ? " Range: " + range : ""));
                entry = files.get(path);
            }
            OutputStream out = c.getOutputStream();
            // Missing paths get 404, and entries with another status get that status with an empty
            // body. Redirect entries also send Location and text/html.
            if (entry == null || entry.status != 200) {
                int status = entry == null ? 404 : entry.status;
                String location = entry != null && entry.location != null
                        ? "Location: " + entry.location + "\r\nContent-Type: text/html\r\n" : "";
                out.write(("HTTP/1.1 " + status + " Error\r\n" + location + "Content-Length: 0\r\nConnection: close\r\n\r\n")
                        .getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            int from = 0;
            int to = entry.body.length - 1;
            String status = "200 OK";
            if (range != null && range.startsWith("bytes=")) {
                // Limit -1 keeps a trailing empty string, so bytes=100- gives ["100", ""] and runs
                // to the last byte. For a 500-byte body, bytes=0-99 gives from 0 and to 99,
                // Content-Length 100 and Content-Range bytes 0-99/500.
                String[] bounds = range.substring(6).split("-", -1);
                from = Integer.parseInt(bounds[0]);
                if (!bounds[1].isEmpty()) {
                    to = Math.min(to, Integer.parseInt(bounds[1]));
                }
                status = "206 Partial Content";
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 " + status + "\r\n");
            head.append("Content-Type: ").append(entry.type).append("\r\n");
            if (entry.sendLength) {
                // to - from + 1 is the inclusive length of the slice being sent.
                head.append("Content-Length: ").append(to - from + 1).append("\r\n");
            }
            if (range != null) {
                head.append("Content-Range: bytes ").append(from).append('-').append(to).append('/')
                        .append(entry.body.length).append("\r\n");
            }
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            // Sends bytes from through to, inclusive, in 1 KB chunks; HEAD gets the headers only.
            // For slow entries each chunk is flushed and followed by a 100 ms pause, so a 10 KB
            // body takes about a second.
            for (int at = from; at <= to && !parts[0].equals("HEAD"); at += 1024) {
                out.write(entry.body, at, Math.min(1024, to - at + 1));
                if (entry.slow) {
                    out.flush();
                    Thread.sleep(100);
                }
            }
            // The catch below swallows write failures, such as a client hanging up. Closing the
            // socket ends a body that was sent without a Content-Length.
            out.flush();
        } catch (IOException | InterruptedException ignored) {
        }
    }
}
