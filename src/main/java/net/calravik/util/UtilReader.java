/*
 * Reads a whole character stream into one string. Every overload funnels into the BufferedReader
 * version, which closes the reader when it is done.
 */
package net.calravik.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class UtilReader {

    public static String read(InputStream is) throws IOException {
        // With no charset given, the platform default applies.
        Reader reader = new InputStreamReader(is);

        return read(reader);
    }

    public static String read(InputStream is, String charset) throws IOException {
        Reader reader = new InputStreamReader(is, charset);

        return read(reader);
    }

    public static String read(Reader reader) throws IOException {

        return read(new BufferedReader(reader));
    }

    public static String read(BufferedReader reader) throws IOException {
        StringBuffer sb = new StringBuffer();

        String line = null;
        boolean linereturn = false;
        // Lines are joined with "\r\n" and no trailing break, whatever the source used: "a\nb\n"
        // becomes "a\r\nb", and empty input gives "".
        while ((line = reader.readLine()) != null) {
            if (linereturn) {
                sb.append("\r\n");
            } else {
                linereturn = true;
            }
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }
}
