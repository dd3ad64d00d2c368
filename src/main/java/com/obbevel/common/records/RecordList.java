/*
 * A white ListView that attaches a RecordAdapter in its constructor, which starts loading the
 * records for the given game, type and user right away.
 */
package com.obbevel.common.records;

import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;

public final class RecordList extends ListView {
    // Label put before each entry's description; null hides the descriptions
    String extra = null;
    public RecordList(Context context, String gamename, String gametype, String userid, String extra) {
        super(context);
        setAdapter(new RecordAdapter(this, context, gamename, gametype, userid));

        // Set after the adapter is attached; rows read it only later, when getView builds them.
        this.extra = extra;
        setBackgroundColor(Color.WHITE);
    }
}
