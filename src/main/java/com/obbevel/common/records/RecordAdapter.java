/*
 * Supplies the rows of a records list from an in-memory list of RecordEntry objects. The
 * constructor checks the network first. When a network is up, it shows a progress dialog and
 * starts a RecordFetchThread, passing it a RecordClient and a RecordFetchHandler that holds this
 * adapter and the dialog. When no network is up, it adds a single no-connection entry instead.
 * parseRecords turns a records XML document into entries on a given adapter. getView builds a
 * fresh row view for each entry.
 */
package com.obbevel.common.records;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obbevel.common.StringIds;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class RecordAdapter extends BaseAdapter {
    /**
     * Holds RecordEntry objects in display order; getCount and getView read it directly.
     */
    ArrayList items = new ArrayList();

    Context context;

    /**
     * The owning list view; it is handed to every entry and row view so they can reach its
     * settings.
     */
    final RecordList list;

    public RecordAdapter(final RecordList list, final Context context, final String gamename, final String gametype, final String userid) {
        super();
        this.list = list;
        this.context = context;

        // The three-String constructor takes userid first, unlike the order of this constructor's
        // own parameters.
        final RecordClient client = new RecordClient(userid, gamename, gametype);

        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when there is no active network; a network that is
        // still connecting counts as connected.
        final boolean connected = networkInfo != null && networkInfo.isConnectedOrConnecting();

        if (connected) {
            // The last argument makes the dialog indeterminate, a spinner with no progress value.
            final ProgressDialog progress = ProgressDialog.show(context, "", context.getResources().getString(StringIds.loading), true);

            final RecordFetchHandler handler = new RecordFetchHandler(this, progress);
            new RecordFetchThread(handler, client).start();
        }
        else {
            // Adds the entry synchronously, so the list shows one row as soon as the adapter is
            // attached.
            showMessage();
        }
    }

    final void showMessage() {
        // The place is empty, so RecordItemView shows only the message text and never adds a
        // description line.
        final RecordEntry rec = new RecordEntry(list, "", context.getResources().getString(StringIds.noConnection), "");

        this.items.add(rec);
    }

    // Fills the list from the records document; adds a placeholder entry when it holds none
    static void parseRecords(final RecordAdapter adapter, final Document document) {
        // Matches record elements at any depth, in document order.
        final NodeList records = document.getElementsByTagName("record");
        for (int i = 0; i < records.getLength(); i++) {
            final Node node = records.item(i);
            if (node instanceof Element) {
                final Element element = (Element) node;

                // Each record must contain position and recordvalue elements, because their nodes
                // are used without a null check; username and description may be absent and then
                // read as empty.
                final Node positionNode = element.getElementsByTagName("position").item(0);
                // An empty element such as <position/> has no first child and gives an empty
                // string.
                final String place = positionNode.getFirstChild() != null ? positionNode.getFirstChild().getNodeValue() : "";

                final Node usernameNode = element.getElementsByTagName("username").item(0);
                final String name = usernameNode != null && usernameNode.getFirstChild() != null
                        ? usernameNode.getFirstChild().getNodeValue() : "";
                // getAttribute returns an empty string when the attribute is missing, which parses
                // to false; only "true", in any letter case, marks the row as the user's own.
                final boolean selected = usernameNode != null && Boolean.parseBoolean(((Element) usernameNode).getAttribute("selected"));

                final Node recordNode = element.getElementsByTagName("recordvalue").item(0);
                final String record = recordNode.getFirstChild() != null ? recordNode.getFirstChild().getNodeValue() : "";

                final Node descriptionNode = element.getElementsByTagName("description").item(0);
                final String description = descriptionNode != null && descriptionNode.getFirstChild() != null
                        ? descriptionNode.getFirstChild().getNodeValue() : "";

                // Only the name is trimmed; place, value and description keep their whitespace.
                final RecordEntry rec = new RecordEntry(adapter.list, place, name.trim(), record, description, selected);
                adapter.items.add(rec);
            }
        }
        // The check is on the whole list, so entries already in the list also suppress the
        // placeholder.
        if (adapter.items.size() == 0) {
            final RecordEntry rec = new RecordEntry(adapter.list, "", adapter.context.getResources().getString(StringIds.noRecords), "");
            adapter.items.add(rec);
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(final int position) {
        // Returns the position itself, boxed, rather than the entry.
        return position;
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {

        // convertView is ignored, so every call inflates a new row; the entry's selected flag
        // becomes the highlight flag and its description becomes the extra text.
        return new RecordItemView(list, context, ((RecordEntry)items.get(position)).place, ((RecordEntry)items.get(position)).name,
                ((RecordEntry)items.get(position)).record,
                ((RecordEntry)items.get(position)).isSelected(), ((RecordEntry)items.get(position)).description);
    }

}
