/*
 * Static HTTP GET calls to the share server at RecordClient.host(). uploadLevel sends level data
 * with a hash over game name, user id and data, and returns the reply body. fetchLevel asks for
 * the data of a share code by path and returns the reply body. Both close the stream and
 * disconnect in finally blocks and rethrow any failure unchanged. readStream returns null instead
 * of throwing when the body cannot be read.
 */
package com.obbevel.common.share;

import android.net.Uri;

import com.obbevel.common.records.RecordClient;
import com.obbevel.common.util.HashUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public final class ShareClient {
    public static String uploadLevel(String gameName, String userid, String levelData) {
            try {
                HttpURLConnection connection = null;
                // The hash input is the three strings joined with no separator.
                final String hash = HashUtil.hash(gameName + userid+levelData);
                // All three values are percent-encoded, and the level data travels in the query
                // string.
                final URL url = new URL("http://" + RecordClient.host() + "/sharedata/index.php?sharedata&hash=" + hash + "&userid=" + Uri.encode(userid)
                + "&leveldata=" + Uri.encode(levelData) + "&gamename=" + Uri.encode(gameName));
                InputStream in = null;
                try {
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    in = connection.getInputStream();
                    // The body is read into a String before the finally block closes the stream
                    // and disconnects.
                    return readStream(in);
                }
                finally {
                    if (in != null) {
                        in.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }                
            } catch (Exception e) {
                throw sneakyThrow(e);
            }
    }
    
    private static String readStream(InputStream is) {
        String str = null;
        try

        {

          // The Scanner decodes with the platform default charset.
          Scanner s = new Scanner(is);

          // "\\A" matches only at the start of input, so next() returns the whole remaining stream
          // as one token.
          s = s.useDelimiter("\\A");

          // On an empty body next throws NoSuchElementException; it is caught and the method
          // returns null.
          str = s.next();

        }

        catch (Exception ex) {            

        }

        return str;

    }
    
    public static String fetchLevel(final String gameName, final String code) {
            try {
                HttpURLConnection connection = null;
                // The code is a path segment: game "g" and code "x1" request /sharedata/g/x1/.
                final URL url = new URL("http://" + RecordClient.host() + "/sharedata/"+gameName + "/" + code+"/");
                System.out.println("share url="+url);
                InputStream in = null;
                try {
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    in = connection.getInputStream();
                    return readStream(in);
                }
                finally {
                    if (in != null) {
                        in.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }                
            } catch (Exception e) {
                // IOException and other checked failures reach the caller undeclared; ShareThread
                // catches them as Exception.
                throw sneakyThrow(e);
            }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
