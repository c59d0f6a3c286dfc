/*
 * Opens the Vungle SDK's SQLite database and reads call_to_action_final_url from every row of its
 * ad table. It collects the value of each id query parameter and returns the first one found. If
 * there is none, or anything throws, the result is the empty string, and the database is closed in
 * the finally block.
 */
package com.pelderix.ads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VunglePackageReader {

    public static String getVunglePackageName(Context context) {
        List<String> arrayList = new ArrayList<>();
        SQLiteDatabase openOrCreateDatabase = null;
        try {
            // If no database exists, an empty one is created; querying the absent ad table then
            // throws, and the catch below handles it.
            openOrCreateDatabase = context.openOrCreateDatabase("vungle", Context.MODE_PRIVATE, null);
            if (openOrCreateDatabase != null) {
                Cursor query = openOrCreateDatabase.query("ad", new String[]{"call_to_action_final_url"}, null, null,
                        null, null, null);
                if (query != null) {
                    while (query.moveToNext()) {
                        String string = query.getString(query.getColumnIndex("call_to_action_final_url"));
                        if (TextUtils.isEmpty(string)) {
                            continue;
                        }
                        // Only the text after the last '?' is parsed. For a URL ending in
                        // ?id=com.example.app&hl=en, the id parameter gives com.example.app.
                        int lastIndexOf = string.lastIndexOf("?");
                        if (lastIndexOf > -1) {
                            // Parse the query string after the last '?'
                            Iterator<QueryStringParser.NameValue> it =
                                    QueryStringParser.parseParams(string.substring(lastIndexOf + 1)).iterator();
                            while (it.hasNext()) {
                                QueryStringParser.NameValue queryParam = it.next();
                                if (queryParam == null) {
                                    continue;
                                }
                                // Every id found in every row is added in row order, duplicates
                                // included, but only the first is returned.
                                if (TextUtils.equals(queryParam.name, "id")) {
                                    arrayList.add(queryParam.value);
                                }
                            }
                        }
                    }
                    query.close();
                }
            }
        } catch (Exception e) {
            DebugLogger.error("getVunglePackageName error", e);
        } finally {
            if (openOrCreateDatabase != null) {
                openOrCreateDatabase.close();
            }
        }
        // An empty list here covers three cases: no rows, no id parameters, or an exception before
        // anything was added.
        if (arrayList.size() == 0) {
            return "";
        }
        return arrayList.get(0);
    }
}
