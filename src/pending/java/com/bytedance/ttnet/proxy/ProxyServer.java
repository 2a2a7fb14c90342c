/*
 * Runs a local HTTP proxy on the loopback interface. The constructor binds a ServerSocket to the
 * first free port from 9000 to 9100. A ProxyConnection serves one client socket: run reads the
 * request, then either opens a raw TCP tunnel for CONNECT or replays the request through an
 * INetworkApi built by RetrofitUtils. The upstream headers and body are then streamed back to the
 * client. run must execute first because it sets the input and output fields that both handlers
 * use, and tunnel copying runs on the shared static workers pool. Failures are answered with the
 * status codes 491, 591 and 592 and an optional x-tt-mnet-err header.
 */
package com.bytedance.ttnet.proxy;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.ttnet.INetworkApi;
import com.bytedance.ttnet.http.HttpRequestInfo;
import com.bytedance.ttnet.http.RequestContext;
import com.bytedance.ttnet.utils.RetrofitUtils;

import h.d.c.e0;
import h.d.c.m0.g_2;
import h.d.c.m0.h_2;
import h.d.c.m_2;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProxyServer {
    /**
     * With zero core threads, no upper bound and a SynchronousQueue, each submitted task goes to
     * an idle thread or starts a new one, and idle threads exit after 60 seconds. handleConnect
     * submits two pipes per tunnel here, so the thread count grows with the number of open
     * tunnels.
     */
    public static final ExecutorService workers = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS,
            new SynchronousQueue<>(),
            new h.d.d.f.c("TTNet Proxy"));

    /**
     * Stays 0, with serverSocket left null, when every port in the range fails to bind.
     */
    public int port = 0;

    public ServerSocket serverSocket = null;

    public final AtomicBoolean running = new AtomicBoolean(false);

    public ProxyServer() throws IOException {
        // take the first free port in 9000..9100
        for (int i = 9000; i <= 9100; i++) {
            try {
                // Binding to the loopback address means only processes on the same device can
                // connect; a backlog of 0 lets ServerSocket use its default queue length.
                serverSocket = new ServerSocket(i, 0, InetAddress.getLoopbackAddress());
                port = i;
                break;
            } catch (IOException e) {
                if (e instanceof BindException) {
                    // pass
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * One instance per client socket, meant to run on its own thread. input and output are set in
     * run and stay null until then.
     */
    public static class ProxyConnection implements Runnable {
        public final Socket socket;
        public InputStream input;
        public OutputStream output;

        public ProxyConnection(Socket socket) {
            this.socket = socket;
        }

        /**
         * Reads one byte at a time so it never consumes bytes past the line from the shared input
         * that body reads continue from. For example, the bytes "1a;ext\r\n" give "1a;ext". A
         * partial line at end of stream is returned as is, and end of stream with nothing read
         * gives null.
         */
        private static String readChunkLine(InputStream in) throws IOException {
            StringBuilder sb = new StringBuilder();
            int c;
            while ((c = in.read()) != -1) {
                if (c == '\n') {
                    int len = sb.length();
                    if (len > 0 && sb.charAt(len - 1) == '\r') {
                        sb.setLength(len - 1);
                    }
                    return sb.toString();
                }
                sb.append((char) c);
            }
            return sb.length() > 0 ? sb.toString() : null;
        }

        /**
         * Reads the remaining request headers and splits request.a into a base URL, a path and
         * query parameters. It then dispatches on the method through an INetworkApi bound to that
         * base URL and streams the upstream response to the client. If reading headers fails, the
         * request goes on with an empty header list.
         */
        public final void handleRequest(h.d.d.f.a request) {
            List<h.d.c.j0.b> requestHeader = new ArrayList<>();
            try {
                requestHeader = h.d.d.f.b.b(input, request);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Map<String, String> queries = new LinkedHashMap<>();
            Pair<String, String> pair = null;
            try {
                // parseUrl fills queries and returns the base URL as first and the path as second;
                // both are used to address the upstream call below.
                pair = UrlUtils.parseUrl(request.a, queries);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String baseUrl = pair.first;
            String path = pair.second;
            INetworkApi networkApi = RetrofitUtils.getSsRetrofit(baseUrl).b(INetworkApi.class);
            String contentType = RetrofitUtils.getHeaderValueIgnoreCase(requestHeader, "Content-Type");
            String contentLengthStr = RetrofitUtils.getHeaderValueIgnoreCase(requestHeader, "Content-Length");
            // Stays -1 when Content-Length is absent or not a number, and the body writer then
            // treats the body as chunked.
            long contentLen = -1;
            if (contentLengthStr != null) {
                try {
                    contentLen = Long.parseLong(contentLengthStr);
                } catch (Throwable ignored) {

                }
            }
            // HEAD is the only method using the Void-typed call, since its response has no body to
            // pipe.
            h.d.c.b<g_2> call = null;
            h.d.c.b<Void> hcall = null;

            // Starts empty so the CronetIOException branch can write a header block even when no
            // response was received.
            List<h.d.c.j0.b> header = new ArrayList<>();
            try {
                RequestContext context = new RequestContext();
                // Locale.ROOT keeps lowercasing independent of the device locale, so that "GET"
                // always becomes "get".
                String method = request.b.toLowerCase(Locale.ROOT);
                switch (method) {
                    case "get":
                        call = networkApi.doGet(path, queries, requestHeader, context);
                        break;
                    case "post":
                    case "put":
                    case "patch":
                        // Copied into a final local because the anonymous body class captures it.
                        final long finalContentLen = contentLen;
                        // The body is not buffered. When the network layer calls a(OutputStream),
                        // bytes are copied straight from the client's input, and length() reports
                        // -1 for a chunked body.
                        h_2 body = new h_2() {
                            @Override
                            public String mimeType() {
                                return contentType;
                            }

                            @Override
                            public String b() {
                                return null;
                            }

                            @Override
                            public String c() {
                                return null;
                            }

                            @Override
                            public void a(OutputStream outputStream) throws IOException {
                                Logger.d("c", "write to " + finalContentLen);
                                long remaining = finalContentLen;
                                byte[] buffer = new byte[4096];
                                // Decodes chunked framing. For "4\r\nWiki\r\n0\r\n\r\n", the line
                                // "4" parses as hex 4, four bytes are written, and the CRLF after
                                // them is consumed. The "0" line then triggers the trailer skip,
                                // which stops at the empty line. Chunk extensions after ';' are
                                // dropped before parsing.
                                if (remaining == -1) {
                                    // chunked body: forward the chunk data until the "0" chunk and its trailer
                                    while (true) {
                                        String sizeLine = readChunkLine(input);
                                        if (sizeLine == null) {
                                            throw new IOException("unexpected end of chunked body");
                                        }
                                        int semi = sizeLine.indexOf(';');
                                        long size;
                                        try {
                                            size = Long.parseLong((semi >= 0 ? sizeLine.substring(0, semi) : sizeLine).trim(), 16);
                                        } catch (NumberFormatException nfe) {
                                            throw new IOException("bad chunk size: " + sizeLine);
                                        }
                                        if (size == 0) {
                                            String trailer;
                                            while ((trailer = readChunkLine(input)) != null && !trailer.isEmpty()) {
                                                // skip trailer fields
                                            }
                                            return;
                                        }
                                        while (size > 0) {
                                            // Each read is capped at what remains of the chunk so
                                            // the next size line stays unread; the int cast is
                                            // exact because the value is at most 4096.
                                            int read = input.read(buffer, 0, (int) Math.min(buffer.length, size));
                                            if (read < 0) {
                                                throw new IOException("unexpected end of chunked body");
                                            }
                                            outputStream.write(buffer, 0, read);
                                            size -= read;
                                        }
                                        // Consumes the CRLF that ends each chunk's data.
                                        readChunkLine(input);
                                    }
                                }
                                // Fixed-length body: reads until offset reaches Content-Length,
                                // and a length of 0 writes nothing. The catch only logs and
                                // rethrows, so the upstream call sees the failure.
                                int offset = 0;
                                try {
                                    while (offset < finalContentLen) {
                                        int read = input.read(buffer, 0, buffer.length);
                                        if (read < 0) {
                                            throw new IOException("unexpected end of request body");
                                        }
                                        offset += read;
                                        outputStream.write(buffer, 0, read);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    throw e;
                                }
                                Logger.d("c", "read end");
                            }

                            @Override
                            public long length() {
                                return finalContentLen;
                            }
                        };
                        // method is already lowercase here, so these checks select POST, PUT or
                        // PATCH exactly as the case labels did.
                        if ("post".equalsIgnoreCase(method)) {
                            call = networkApi.doPost(path, queries, requestHeader, context, body);
                        } else if ("put".equalsIgnoreCase(method)) {
                            call = networkApi.doPut(path, queries, requestHeader, context, body);
                        } else {
                            call = networkApi.doPatch(path, queries, requestHeader, context, body);
                        }
                        break;
                    case "delete":
                        call = networkApi.doDelete(path, queries, requestHeader, context);
                        break;
                    case "head":
                        hcall = networkApi.doHead(path, queries, requestHeader, context);
                        break;
                    case "options":
                        call = networkApi.doOptions(path, queries, requestHeader, context);
                        break;
                    default:
                        throw new IOException("unsupported method: " + method);
                }

                // The header list taken from resp.a.c is stored in header before anything is
                // written, so a later failure can still reuse it.
                if (call != null) {
                    e0<g_2> resp = call.execute();

                    header = resp.a.c;

                    if (call instanceof m_2) {
                        ((m_2) call).doCollect();
                        HttpRequestInfo httpRequestInfo = (HttpRequestInfo) resp.a.e;
                    }

                    // On this path the status line is always 200. writeResponse strips length and
                    // chunk framing headers, so the body ends when StreamPipe reaches end of
                    // stream and closes output.
                    writeResponse(output, header, HttpProtocol.HTTP1_1.code, 200, 0);
                    InputStream bodyStream = resp.b.in();
                    // Runs on the current thread rather than the pool; when it finishes, it closes
                    // both the body stream and the client output.
                    new StreamPipe(bodyStream, output, Direction.RESPONSE).run();
                } else if (hcall != null) {
                    e0<Void> resp = hcall.execute();
                    header = resp.a.c;
                    writeResponse(output, header, HttpProtocol.HTTP1_1.code, 200, 0);
                }

            } catch (Throwable e) {
                try {
                    // Maps failures to statuses. A CronetIOException carrying a positive status
                    // code is replayed with that code and any captured headers. Otherwise 591 is
                    // sent with the internal error code in x-tt-mnet-err, and any other Throwable
                    // becomes 592. Errors while writing this reply are only logged.
                    if (e instanceof CronetIOException) {
                        // cronet exception
                        int errorCode = ((CronetIOException) e).getCronetInternalErrorCode();
                        int statusCode = ((CronetIOException) e).getStatusCode();
                        if (statusCode > 0) {
                            writeResponse(output, header, HttpProtocol.HTTP1_1.code, statusCode, 0);
                        } else {
                            writeResponse(output, null, HttpProtocol.HTTP1_1.code, 591, errorCode);
                        }
                    } else {
                        writeResponse(output, null, HttpProtocol.HTTP1_1.code, 592, 0);
                    }
                } catch (Throwable ea) {
                    ea.printStackTrace();
                }
                e.printStackTrace();
            }
        }


        /**
         * host is expected as "name:port" and is split at the first ':'; a non-numeric port falls
         * back to 443. Without a ':', substring throws an unchecked exception that this catch does
         * not handle, so run answers with 491.
         */
        public final void handleConnect(String host, h.d.d.f.a request) {
            Socket outs = null;
            try {
                // Drains the CONNECT request's header lines from input so the tunnel starts at the
                // client's first payload byte.
                h.d.d.f.b.b(input, request);
                int idx = host.indexOf(':');
                String hostName = host.substring(0, idx);
                String port = host.substring(idx + 1);
                int iPort = 443;
                try {
                    iPort = Integer.parseInt(port);
                } catch (Throwable ignored) {

                }
                outs = new Socket(hostName, iPort);
                // Sent only after the upstream socket is connected. The two pipes then copy each
                // direction on the workers pool, and this method returns at once.
                String response = "HTTP/1.1 200 Connection established\r\nProxy-agent: proxy\r\n\r\n";
                output.write(response.getBytes());
                output.flush();
                ExecutorService pool = workers;
                pool.submit(new StreamPipe(outs.getInputStream(), output, Direction.RESPONSE));
                pool.submit(new StreamPipe(input, outs.getOutputStream(), Direction.REQUEST));
            } catch (IOException e) {
                // Closes the upstream socket and both client streams here, because run's finally
                // skips closing once the tunnel path has started.
                closeQuietly(new Closeable[]{outs, input, output});
                e.printStackTrace();
            }
        }

        /**
         * Formats a raw HTTP status line and headers. Protocol codes from QUIC_32 through
         * QUIC_T051 inclusive map to "3.0", and unknown codes keep "1.1". For example, (out, null,
         * 1, 591, 12) writes "HTTP/1.1 591 MNet Request Failed", then "x-tt-request-ua:mnet" and
         * "x-tt-mnet-err:12", each ending in CRLF, and a blank line.
         */
        public static void writeResponse(OutputStream output, List<h.d.c.j0.b> headerList, int http_ver, int code, int mnetErrCode) throws IOException {
            StringBuilder builder = new StringBuilder();
            String httpV = "1.1";
            if (http_ver >= HttpProtocol.QUIC_32.code && http_ver <= HttpProtocol.QUIC_T051.code) {
                httpV = "3.0";
            } else if (http_ver == HttpProtocol.HTTP1_1.code) {
                httpV = "1.1";
            } else if (http_ver == HttpProtocol.HTTP1_0.code) {
                httpV = "1.0";
            } else if (http_ver == HttpProtocol.HTTP2.code) {
                httpV = "2.0";
            } else if (http_ver == HttpProtocol.HTTP0_9.code) {
                httpV = "0.9";
            }
            // Status codes missing from the switch keep a single-space reason phrase.
            String httpMsg = " ";
            switch (code) {
                case 200:
                    httpMsg = "OK";
                    break;
                case 201:
                    httpMsg = "Created";
                    break;
                case 400:
                    httpMsg = "Bad Request";
                    break;
                case 401:
                    httpMsg = "Unauthorized";
                    break;
                case 402:
                    httpMsg = "Payment Required";
                    break;
                case 403:
                    httpMsg = "Forbidden";
                    break;
                case 404:
                    httpMsg = "Not Found";
                    break;
                case 405:
                    httpMsg = "Method Not Allowed";
                    break;
                case 406:
                    httpMsg = "Not Acceptable";
                    break;
                case 407:
                    httpMsg = "Proxy Authentication Required";
                    break;
                case 408:
                    httpMsg = "Request Timeout";
                    break;
                case 409:
                    httpMsg = "Conflict";
                    break;
                case 410:
                    httpMsg = "Gone";
                    break;
                case 411:
                    httpMsg = "Length Required";
                    break;
                case 412:
                    httpMsg = "Precondition Failed";
                    break;
                case 413:
                    httpMsg = "Payload Too Large";
                    break;
                case 414:
                    httpMsg = "URI Too Long";
                    break;
                case 415:
                    httpMsg = "Unsupported Media Type";
                    break;
                case 416:
                    httpMsg = "Range Not Satisfiable";
                    break;
                case 417:
                    httpMsg = "Expectation Failed";
                    break;
                case 418:
                    httpMsg = "I'm a teapot";
                    break;
                case 425:
                    httpMsg = "Too Early";
                    break;
                case 426:
                    httpMsg = "Upgrade Required";
                    break;
                case 428:
                    httpMsg = "Precondition Required";
                    break;
                case 429:
                    httpMsg = "Too Many Requests";
                    break;
                case 431:
                    httpMsg = "Request Header Fields Too Large";
                    break;
                case 451:
                    httpMsg = "Unavailable For Legal Reasons";
                    break;
                case 500:
                    httpMsg = "Internal Server Error";
                    break;
                case 501:
                    httpMsg = "Not Implemented";
                    break;
                case 502:
                    httpMsg = "Bad Gateway";
                    break;
                case 503:
                    httpMsg = "Service Unavailable";
                    break;
                case 504:
                    httpMsg = "Gateway Timeout";
                    break;
                case 505:
                    httpMsg = "HTTP Version Not Supported";
                    break;
                case 506:
                    httpMsg = "Variant Also Negotiates";
                    break;
                case 510:
                    httpMsg = "Not Extended";
                    break;
                case 511:
                    httpMsg = "Network Authentication Required";
                    break;
                // 491, 591 and 592 are the codes this proxy itself uses for parse failures and
                // failed upstream requests.
                case 491:
                    httpMsg = "Parse Request Failed";
                    break;
                case 591:
                case 592:
                    httpMsg = "MNet Request Failed";
                    break;
            }
            builder.append("HTTP").append("/").append(httpV).append(" ").append(code).append(" ").append(httpMsg).append("\r\n");
            // Skips null headers, empty names or values, content-encoding, content-length, and
            // transfer-encoding: chunked. As a result the client gets no length framing and reads
            // the body until the connection closes.
            if (headerList != null) {
                for (h.d.c.j0.b header : headerList) {
                    if (header == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(header.a) || TextUtils.isEmpty(header.b)) {
                        continue;
                    }
                    if (header.a.equalsIgnoreCase("content-encoding")) {
                        continue;
                    }
                    if (header.a.equalsIgnoreCase("content-length")) {
                        continue;
                    }
                    if (header.a.equalsIgnoreCase("transfer-encoding")
                            && header.b.equalsIgnoreCase("chunked")) {
                        continue;
                    }
                    builder.append(header.a).append(":").append(header.b).append("\r\n");
                }
            }
            // Always added, even on error replies with no upstream headers.
            builder.append("x-tt-request-ua").append(":").append("mnet").append("\r\n");
            // The error header appears only for a nonzero code, which in this class only the 591
            // path supplies.
            if (mnetErrCode != 0) {
                builder.append("x-tt-mnet-err").append(":").append(mnetErrCode).append("\r\n");
            }
            builder.append("\r\n");
            // getBytes uses the platform default charset.
            output.write(builder.toString().getBytes());
        }

        @Override
        public void run() {
            boolean tunnel = false;
            try {
                // The 3-second timeout covers every read on this socket, including tunnel reads in
                // StreamPipe. A tunnel that is idle that long ends with a SocketTimeoutException,
                // which closes both ends.
                socket.setSoTimeout(3000);
                input = socket.getInputStream();
                output = socket.getOutputStream();

                // Parses the request from input; its b field is compared as the method and its a
                // field is passed on as the target.
                h.d.d.f.a request = h.d.d.f.b.a(input);
                if ("CONNECT".equalsIgnoreCase(request.b)) {
                    handleConnect(request.a, request);
                    // Set only after handleConnect returns, so the pipes or handleConnect itself
                    // own closing the streams.
                    tunnel = true;
                } else {
                    handleRequest(request);
                }
            } catch (Throwable e) {
                // Anything escaping the handlers, such as a failed parse or a CONNECT target
                // without a port, is answered with 491.
                try {
                    writeResponse(output, null, HttpProtocol.HTTP1_1.code, 491, 0);
                } catch (IOException eb) {
                    eb.printStackTrace();
                }
                e.printStackTrace();
            } finally {
                if (!tunnel) {
                    // Closing a socket's stream also closes the socket, which ends the connection
                    // for non-tunnel requests.
                    closeQuietly(new Closeable[]{input, output});
                }
            }

        }

        /**
         * Copies until end of stream, flushing after each read so tunneled data is not held back.
         * In a tunnel, closing one side's streams makes the partner pipe's read or write fail, so
         * both pipes end.
         */
        public static class StreamPipe implements Runnable {
            public final InputStream source;
            public final OutputStream sink;
            public final Direction direction;

            public StreamPipe(InputStream source, OutputStream sink, Direction direction) {
                this.source = source;
                this.sink = sink;
                this.direction = direction;
            }

            @Override
            public void run() {
                byte[] data = new byte[4096];
                int len = 0;
                try {
                    while ((len = source.read(data, 0, data.length)) != -1) {
                        sink.write(data, 0, len);
                        sink.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Logger.d("c", "finally " + direction);
                    // Runs on normal end and on error, closing both the source and the sink.
                    closeQuietly(new Closeable[]{source, sink});
                }
            }
        }
    }

    /**
     * Used only to label the log line when a pipe ends.
     */
    public enum Direction {
        REQUEST, RESPONSE
    }

    /**
     * The codes are compared numerically, and writeResponse treats every value from QUIC_32
     * through QUIC_T051 as HTTP/3.
     */
    public enum HttpProtocol {

        HTTP1_1(1),
        HTTP2(4),
        HTTP0_9(8),
        HTTP1_0(9),
        QUIC_32(10),
        QUIC_T051(39),
        ;

        public final int code;

        HttpProtocol(int code) {
            this.code = code;
        }
    }

    /**
     * Null entries are skipped, and an IOException from one close is logged without stopping the
     * rest. Other exceptions are not caught.
     */
    public static void closeQuietly(Closeable[] resources) {
        for (Closeable closeable : resources) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
