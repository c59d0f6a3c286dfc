/*
 * Reads a data file that the AdColony SDK keeps under the app's files directory. It joins the
 * file's lines into one string and extracts the first product_id value, which may be a JSON
 * string, a URL-encoded pair or a plain query pair. If the file is missing, no form matches or any
 * step throws, the result is the empty string.
 */
package com.pelderix.ads;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AdColonyPackageReader {

    public static String getAdColonyPackageName(Context context) {
        String str = "";
        try {
            File file = new File(context.getFilesDir().getAbsolutePath()
                    + "/adc3/data/422de421e0f4e019426b9abfd780746bc40740eb");
            if (!file.exists()) {
                return str;
            }
            StringBuilder stringBuilder = new StringBuilder();
            InputStream fileInputStream = new FileInputStream(file);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            String readLine = bufferedReader.readLine();
            while (readLine != null) {
                // Line breaks are dropped, so text from separate lines is joined with no separator
                // before the search.
                stringBuilder.append(readLine);
                readLine = bufferedReader.readLine();
            }
            bufferedReader.close();
            fileInputStream.close();
            String content = stringBuilder.toString();
            if (content.contains("product_id")) {
                int indexOf = content.indexOf("product_id\":\"");
                int indexOf2 = content.indexOf("product_id%3D");
                int indexOf3 = content.indexOf("product_id=");
                // The forms are tried in a fixed order: JSON, then %3D, then =. The first form
                // that is present wins, even if another form appears earlier in the text.
                if (indexOf != -1) {
                    // Skip past the 13-character prefix product_id":"
                    String rest = content.substring(indexOf + 13, content.length());
                    // For the content {"product_id":"123"}, rest is 123"} and the result is 123.
                    // If there is no closing quote, substring throws and the catch below returns
                    // "".
                    str = rest.substring(0, rest.indexOf("\""));
                } else if (indexOf2 != -1) {
                    // Skip past the 13-character prefix product_id%3D
                    String rest = content.substring(indexOf2 + 13, content.length());
                    str = rest.substring(0, rest.indexOf("%"));
                } else if (indexOf3 != -1) {
                    // Skip past the 11-character prefix product_id=
                    String rest = content.substring(indexOf3 + 11, content.length());
                    // For a=1&product_id=42&b=2 the result is 42. If the value is the last pair
                    // with no trailing &, indexOf gives -1, substring throws and the method
                    // returns "".
                    str = rest.substring(0, rest.indexOf("&"));
                }
            }
        } catch (Exception e) {
            // str is assigned only after substring succeeds, so any exception leaves it as "".
            DebugLogger.error("getAdColonyPackageName error", e);
        }
        return str;
    }
}
