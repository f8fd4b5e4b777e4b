// Stand-in for the event platform's upload handling (the real server can't be had): reads the
// multipart/form-data bodies the app sends with httpmime (conversation images, profile pictures).
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parts of one multipart/form-data body: text fields by name, and file parts (those with a
 * filename) by name as raw bytes.
 */
public class Multipart {

    final Map<String, String> fields = new LinkedHashMap<String, String>();
    final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

    /** Parses body using the boundary of contentType; a body of another type yields no parts. */
    static Multipart parse(String contentType, InputStream body) throws IOException {
        Multipart m = new Multipart();
        byte[] data = readAll(body);
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) {
            return m;
        }
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return m;
        }
        byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(data, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                break;
            }
            start = skipLineEnd(data, start);
            int next = indexOf(data, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && data[end - 2] == '\r' && data[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && data[end - 1] == '\n') {
                end -= 1;
            }
            m.addPart(data, start, end);
            pos = next;
        }
        return m;
    }

    private void addPart(byte[] data, int start, int end) throws UnsupportedEncodingException {
        byte[] headerEnd = "\r\n\r\n".getBytes("ISO-8859-1");
        int split = indexOf(data, headerEnd, start);
        int bodyStart;
        if (split < 0 || split > end) {
            split = indexOf(data, "\n\n".getBytes("ISO-8859-1"), start);
            if (split < 0 || split > end) {
                return;
            }
            bodyStart = split + 2;
        } else {
            bodyStart = split + 4;
        }
        String headers = new String(data, start, split - start, "ISO-8859-1");
        String name = null;
        String filename = null;
        for (String line : headers.split("\r?\n")) {
            if (line.toLowerCase().startsWith("content-disposition:")) {
                name = attribute(line, "name");
                filename = attribute(line, "filename");
            }
        }
        if (name == null) {
            return;
        }
        byte[] value = new byte[Math.max(0, end - bodyStart)];
        System.arraycopy(data, bodyStart, value, 0, value.length);
        if (filename != null) {
            files.put(name, value);
        } else {
            fields.put(name, new String(value, "UTF-8"));
        }
    }

    private static String attribute(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    String field(String name) {
        String v = fields.get(name);
        return v == null ? "" : v;
    }

    private static int skipLineEnd(byte[] data, int i) {
        if (i < data.length && data[i] == '\r') {
            i++;
        }
        if (i < data.length && data[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
