/*
 * Stream helpers without state: one copies bytes from an input stream to an output stream, the
 * other reads a text stream into one string.
 */
package com.quarafen.vforum2019india.Login;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class Utils {

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only count bytes each time so a
     * short final read is not padded. Any exception ends the copy quietly with the bytes written
     * so far, and neither stream is closed here.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        try {
            final int bufferSize = 1024;
            byte[] bytes = new byte[bufferSize];
            for (; ; ) {
                int count = is.read(bytes, 0, bufferSize);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Returns "" for null input. readLine strips line breaks, so "a\nb" becomes "ab", and the
     * reader uses the platform default charset. The input stream is closed in finally even when
     * reading throws, and the IOException still propagates.
     */
    public static String streamToString(InputStream is) throws IOException {
        String str = "";
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                BufferedReader reader = new BufferedReader(new
                        InputStreamReader(is));
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
            } finally {
                is.close();
            }
            str = sb.toString();
        }
        return str;
    }
}
