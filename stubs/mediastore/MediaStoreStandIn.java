/*
 * Stand-in for the device's media store (content://media/...), which is part of the Android host
 * and which Robolectric does not have. An in-memory list of video rows, answered with a
 * MatrixCursor; the selections that the app passes ("col like ?", "col=?" or none), their
 * arguments and "col [ASC|DESC]" sort orders are applied for real. No SQLite, so that it runs on
 * Arm too. The start command and the tests register it for the authority "media".
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreStandIn extends ContentProvider {
    public static final String[] COLUMNS = {"_id", "_data", "_display_name", "bucket_display_name",
            "duration", "_size", "date_modified", "datetaken"};
    private static final Pattern SELECTION = Pattern.compile("\\s*(\\w+)\\s*(=|like)\\s*\\?\\s*", Pattern.CASE_INSENSITIVE);

    private final ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        ArrayList<HashMap<String, Object>> found = new ArrayList<>();
        for (HashMap<String, Object> row : rows) {
            if (matches(row, selection, selectionArgs)) {
                found.add(row);
            }
        }
        if (sortOrder != null) {
            // Only the first column and an optional DESC are used, unlike the media store, which
            // accepts a full SQL ORDER BY.
            final String[] order = sortOrder.trim().split("\\s+");
            Comparator<HashMap<String, Object>> comparator = new Comparator<HashMap<String, Object>>() {
                public int compare(HashMap<String, Object> a, HashMap<String, Object> b) {
                    return compareValues(a.get(order[0]), b.get(order[0]));
                }
            };
            Collections.sort(found, order.length > 1 && order[1].equalsIgnoreCase("DESC") ? Collections.reverseOrder(comparator) : comparator);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (HashMap<String, Object> row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        HashMap<String, Object> row = new HashMap<>();
        for (String key : values.keySet()) {
            row.put(key, values.get(key));
        }
        long id = nextId++;
        row.put("_id", id);
        rows.add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (Iterator<HashMap<String, Object>> it = rows.iterator(); it.hasNext(); ) {
            if (matches(it.next(), selection, selectionArgs)) {
                it.remove();
                count++;
            }
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Update always throws in this stub, while the device's media store updates the matching
        // rows.
        throw new UnsupportedOperationException("update");
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets this directory type, even single-row URIs, where the media store gives an
        // item type.
        return "vnd.android.cursor.dir/video";
    }

    private static boolean matches(HashMap<String, Object> row, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) {
            return true;
        }
        Matcher m = SELECTION.matcher(selection);
        if (!m.matches()) {
            // Only one "col = ?" or "col like ?" clause is understood, while the media store takes
            // any SQL WHERE clause.
            throw new IllegalArgumentException("selection not understood: " + selection);
        }
        Object value = row.get(m.group(1));
        if (value == null) {
            return false;
        }
        if (m.group(2).equals("=")) {
            return String.valueOf(value).equals(args[0]);
        }
        // LIKE: % any run, _ one character, case ignored
        String regex = Pattern.quote(args[0]).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(String.valueOf(value)).matches();
    }

    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        try {
            return Double.compare(Double.parseDouble(a.toString()), Double.parseDouble(b.toString()));
        } catch (NumberFormatException e) {
            return a.toString().compareTo(b.toString());
        }
    }
}
