/*
 * Talks to the records server at host() with plain HTTP GET requests. sendRecord stores a score,
 * signed with a hash over game, description, score and user. fetchRecords returns the ranking for
 * a user, game and type as a parsed DOM document. fetchPlace returns the raw reply body of a place
 * query for a score. Each constructor fills only the fields that one of these calls reads. All
 * three calls block until the server replies.
 */
package com.obbevel.common.records;

import android.content.Context;
import android.net.Uri;

import com.obbevel.common.util.HashUtil;

import java.io.BufferedInputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public final class RecordClient {
    String gamename;
    String gametype;
    String userid;
    /**
     * Score value; it stays 0 when built with the user-id constructor.
     */
    int record;
    String username;
    String description;

    public RecordClient(final String gamename, final String gametype,
                        final String userid, final String username, final int record, final String description) {
        this.gamename = gamename;
        this.gametype = gametype;
        this.userid = userid;
        this.username = username;
        this.record = record;
        this.description = description;
    }

    /**
     * A record of this app: the game name is the app's package.
     */
    public RecordClient(final Context context, final String gametype, final String userid, final String username,
                        final int record, final String description) {
        // For a context whose package name is "a.b", gamename becomes "a.b".
        this(context.getPackageName(), gametype, userid, username, record, description);
    }

    /**
     * The host of the records and share server; the system property obbevel.host points elsewhere.
     */
    public static String host() {
        return System.getProperty("obbevel.host", "games.example");
    }

    /**
     * Returns true only when the reply was fetched and parsed as XML; the parsed content is never
     * examined. Any exception, from the URL, the network or the parser, leaves the result false.
     */
    public final boolean sendRecord() {
        boolean res = false;

            try {
                // username and description are percent-encoded with Uri.encode; the description
                // parameter is left out entirely when description is null.
                final String sUrl = "http://" + host() + "/wp-content/records/index.php?" +
                        "storerecord=1&userid=" + userid + "&username=" + Uri.encode(username) + "&gamename=" + gamename +
                        "&gametype=" + gametype + "&hash=" + HashUtil.recordHash(gamename, description, record, userid) + "&record=" + record +
                        (description != null ? "&description=" + Uri.encode(description) : "");

                final URL url = new URL(sUrl);

                final Document doc;

                final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                try {
                    // With this feature set, parse throws on any reply that carries a DOCTYPE
                    // declaration; sendRecord then returns false and fetchRecords rethrows.
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // parser without this feature
                }
                final DocumentBuilder db = dbf.newDocumentBuilder();
                doc = db.parse(new InputSource(url.openStream()));
                // Merges adjacent text nodes, so parseRecords gets each value whole from a single
                // getFirstChild.
                doc.getDocumentElement().normalize();
                res = true;
            } catch (Exception ignored) {
            }

        return res;
    }

    /**
     * Used for fetchRecords: record stays 0, and username and description stay null.
     */
    public RecordClient(final String userid, final String gamename, final String gametype) {
        this.gamename = gamename;
        this.gametype = gametype;
        this.userid = userid;
    }

    /**
     * Used for fetchPlace; userid stays null.
     */
    public RecordClient(final int record, final String gamename, final String gametype) {
        this.gamename = gamename;
        this.gametype = gametype;
        this.record = record;
    }

    /**
     * Callers receive any failure as the original exception, including checked ones such as
     * IOException, even though the method declares none.
     */
    public final Document fetchRecords() {

            try {
                final URL url = new URL("http://" + host() + "/wp-content/records/index.php?" +
                        "getrecords=1&userid=" + userid + "&gamename=" + gamename + "&gametype=" + gametype);

                final Document doc;

                final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                try {
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // parser without this feature
                }
                final DocumentBuilder db = dbf.newDocumentBuilder();
                doc = db.parse(new InputSource(url.openStream()));
                doc.getDocumentElement().normalize();

                return doc;
            } catch (Exception e) {
                throw sneakyThrow(e);
            }
    }

    /**
     * Reads the whole reply as text and returns it unparsed.
     */
    public final String fetchPlace() {

            try {
                final URL url = new URL("http://" + host() + "/wp-content/records/index.php?" +
                        "getplace=1&record=" + record + "&gamename=" + gamename + "&gametype=" + gametype);

                final BufferedInputStream bufferedInputStream = new BufferedInputStream(url.openStream());

                final byte[] buffer = new byte[1024];

                final StringBuilder s = new StringBuilder();

                int count;

                try {
                    // read returns -1 at end of stream, which ends the loop.
                    while ((count = bufferedInputStream.read(buffer)) > 0) {
                        // Each chunk of up to 1024 bytes is decoded on its own with the platform
                        // default charset.
                        s.append(new String(buffer, 0, count));
                    }
                } finally {
                    // Closes the stream even when a read throws.
                    bufferedInputStream.close();
                }

                return s.toString();
            } catch (Exception e) {
                throw sneakyThrow(e);
            }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The unchecked cast to T is erased, so checked exceptions pass through the compiler
        // unchanged. The RuntimeException return type lets callers write "throw sneakyThrow(e)",
        // so the compiler sees that those methods end there.
        throw (T) thrown;
    }
}
