/*
 * Tests the text status path through GridViewActivity against the app's data file: with CAT
 * textstatus alone it lists status types, a tapped type reopens GridViewActivity with STATUSTYPE
 * set, and that list numbers each status, cuts long ones to 80 characters behind a toggle link,
 * and opens StatusDisplayActivity on a row tap. data() parses src/main/assets/statuses.tsv
 * directly, so the expectations follow the file's contents.
 */
package com.draderex.developers.hindidpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextStatusesTest {

    /** Statuses by type, types in the data file's order. */
    private static Map<String, List<String>> data() throws Exception {
        Map<String, List<String>> byType = new LinkedHashMap<>();
        // The path is relative to the working directory, which has to be the module root when
        // tests run.
        for (String line : Files.readAllLines(Paths.get("src/main/assets/statuses.tsv"))) {
            // Each line is a type, a tab, then the status; the limit of 2 keeps later tabs inside
            // the status text, and a line without a tab leaves row[1] missing and throws.
            String[] row = line.split("\t", 2);
            // LinkedHashMap keeps first-seen type order: lines love, sad, love give keys love,
            // sad, with love holding two statuses.
            byType.computeIfAbsent(row[0], k -> new ArrayList<>()).add(row[1]);
        }
        return byType;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void typesListInFileOrderAndATypeOpensItsStatuses() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GridViewActivity.class)
                .putExtra("CAT", "textstatus");
        GridViewActivity types = Robolectric.buildActivity(GridViewActivity.class, start).setup().get();
        ListView list = types.findViewById(R.id.listview_itemlist);
        List<String> names = new ArrayList<>(data().keySet());
        assertEquals(names.size(), list.getAdapter().getCount());
        for (int i = 0; i < names.size(); i++) {
            // A null convertView makes the adapter build a fresh row for each check.
            assertEquals(names.get(i), text(list.getAdapter().getView(i, null, list), R.id.list_title));
        }

        int last = names.size() - 1;
        // Clicks the last type, passing its index as both position and id.
        list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
        Intent opened = shadowOf(types).getNextStartedActivity();
        assertEquals(GridViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("textstatus", opened.getStringExtra("CAT"));
        assertEquals(names.get(last), opened.getStringExtra("STATUSTYPE"));

        GridViewActivity statuses = Robolectric.buildActivity(GridViewActivity.class, opened).setup().get();
        assertEquals(names.get(last), ((Toolbar) statuses.findViewById(R.id.toolbar)).getTitle().toString());
        ListView rows = statuses.findViewById(R.id.listview_itemlist);
        List<String> expected = data().get(names.get(last));
        assertEquals(expected.size(), rows.getAdapter().getCount());
        for (int i = 0; i < expected.size(); i++) {
            // Only the numbered prefix is checked, since long statuses appear shortened.
            assertTrue(text(rows.getAdapter().getView(i, null, rows), R.id.list_status).startsWith((i + 1) + ". "));
        }
    }

    @Test
    public void longStatusExpandsOnItsLinkWhileARowTapOpensTheViewer() throws Exception {
        Map.Entry<String, List<String>> type = data().entrySet().iterator().next();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GridViewActivity.class)
                .putExtra("CAT", "textstatus").putExtra("STATUSTYPE", type.getKey());
        GridViewActivity a = Robolectric.buildActivity(GridViewActivity.class, start).setup().get();
        ListView rows = a.findViewById(R.id.listview_itemlist);
        String shortOne = "1. " + type.getValue().get(0);
        String full = "2. " + type.getValue().get(1);
        // The data file must keep the first type's first status within 80 characters with its 1.
        // prefix and its second above 80 with 2., or this test cannot exercise both cases.
        assertTrue(shortOne.length() <= 80 && full.length() > 80);
        assertEquals(shortOne, text(rows.getAdapter().getView(0, null, rows), R.id.list_status));
        View row = rows.getAdapter().getView(1, null, rows);
        ExpandableTextView status = row.findViewById(R.id.list_status);

        // Collapsed form is the first 80 characters of the numbered text followed by the link; a
        // 95-character status shows 80 of them plus … more.
        String collapsed = full.substring(0, 80) + "… more";
        assertEquals(collapsed, status.getText().toString());
        // The same single span toggles: one click expands and appends less, the next collapses
        // again.
        link(status).onClick(status);
        assertEquals(full + " less", status.getText().toString());
        link(status).onClick(status);
        assertEquals(collapsed, status.getText().toString());

        rows.performItemClick(row, 1, 1);
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(StatusDisplayActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the whole list of the type, with POSITION the tapped row.
        assertEquals(type.getValue(), viewer.getSerializableExtra("STATUSARRAY"));
        assertEquals(1, viewer.getIntExtra("POSITION", -1));
        assertEquals(type.getKey(), viewer.getStringExtra("TYPE"));
    }

    private static ClickableSpan link(TextView view) {
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly one clickable span, the more or less link, must be present in either state.
        assertEquals(1, spans.length);
        return spans[0];
    }
}
