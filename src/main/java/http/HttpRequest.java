package http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * One HTTP request over MIDP's HttpConnection: a GET, or a form-encoded POST of a body.
 */
public class HttpRequest {

    private String url;
    private String method;
    private byte[] body;

    public HttpRequest(String url) {
        this.url = url;
        this.method = HttpConnection.GET;
    }

    public HttpRequest(String url, byte[] body) {
        this.url = url;
        this.method = HttpConnection.POST;
        this.body = body;
    }

    /**
     * Performs the request and returns the reply body as UTF-8 text, or null when the server
     * answers with anything but 200. A failed connection throws. Both routes (alt) connect
     * directly.
     */
    public static String send(HttpRequest r, boolean alt) throws Exception {
        HttpConnection c = (HttpConnection) Connector.open(r.url);
        try {
            c.setRequestMethod(r.method);
            if (r.body != null) {
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.setRequestProperty("Content-Length", String.valueOf(r.body.length));
                OutputStream out = c.openOutputStream();
                out.write(r.body);
                out.close();
            }
            if (c.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            InputStream in = c.openInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            for (int n; (n = in.read(buf)) > 0;) {
                reply.write(buf, 0, n);
            }
            in.close();
            return new String(reply.toByteArray(), "UTF-8");
        } finally {
            c.close();
        }
    }

    /**
     * The game's server answers each request with its final page, so there is never a request
     * to make next.
     */
    public static HttpRequest followUp(HttpRequest prev, String reply, int n, boolean alt) {
        return null;
    }

    public void copyFrom(HttpRequest orig) {
        method = orig.method;
        body = orig.body;
    }
}
