/*
 * One row of the records list, inflated from the recordItem layout into this LinearLayout. The
 * title view shows "place.  name", plus an optional labelled description line, and the second view
 * shows the record value. The user's own row is bold blue; every other row is dark gray. Example:
 * place "3", name "Ann", list.extra "Moves:" and extra "12+" give the title "3.  Ann\nMoves: 12".
 */
package com.obbevel.common.records;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbevel.common.LayoutIds;
import com.obbevel.common.ViewIds;

final class RecordItemView extends LinearLayout {
    final RecordList list;

    public RecordItemView(final RecordList list, final Context context,
                          final String place, final String name, final String record,
                          final boolean mine, final String extra) {
        super(context);
        this.list = list;
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children to this view, which lets the
        // findViewById calls below find them.
        inflater.inflate(LayoutIds.recordItem, this);
        final TextView placeView = (TextView) findViewById(ViewIds.recordTitle);
        final TextView recordView = (TextView) findViewById(ViewIds.recordValue);

        String pl;
        // Placeholder entries have an empty place and show only their message.
        if (!"".equals(place)) {
            pl = place + ".  " + name;
        }
        else {
            pl = name;
        }

        String extra1 = extra;
        
        if (extra != null) {
        	extra1 = extra1.trim();
        }

        // Drops a single trailing "+"
        try {
            if (extra1 != null && extra1.length() > 0) {
                if (extra1.lastIndexOf("+") == extra1.length() - 1)
                    extra1 = extra1.substring(0, extra1.length() - 1);
            }
        } catch (Exception ignored) {
        }

        // The description line needs a label on the list, a non-null description and a real place.
        // An empty description still adds the line, showing only the label and a space.
        if (list.extra != null && extra1 != null && !"".equals(place))
            pl = pl + "\n" + list.extra + " " + extra1;

        placeView.setText(pl);

        recordView.setText(record);

        if (mine) {
            placeView.setTypeface(Typeface.DEFAULT_BOLD);
            recordView.setTypeface(Typeface.DEFAULT_BOLD);

            placeView.setTextColor(Color.BLUE);
            recordView.setTextColor(Color.BLUE);
        }
        else {
            placeView.setTextColor(Color.DKGRAY);
            recordView.setTextColor(Color.DKGRAY);
        }
    }
}
