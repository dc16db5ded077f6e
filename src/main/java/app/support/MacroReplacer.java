/*
 * Substitutes values from a RequestParams (its down and up positions, timestamp, height and width
 * fields) into every URL of a list. The seven placeholder strings are fixed at class load and
 * applied in the same order to each URL, producing a new list.
 */
package app.support;

import app.report.RequestParams;
import app.cipher.CipherHub;

import java.util.ArrayList;
import java.util.Iterator;

public class MacroReplacer {

    public static final String DOWN_X_MACRO =
            CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{});

    public static final String DOWN_Y_MACRO = CipherHub.cipher.decodeToString(
            new byte[]{}, new byte[]{});

    public static final String UP_X_MACRO = CipherHub.cipher.decodeToString(
            new byte[]{}, new byte[]{});
    public static final String UP_Y_MACRO = CipherHub.cipher.decodeToString(
            new byte[]{}, new byte[]{});
    public static final String TIMESTAMP_MACRO = CipherHub.cipher.decodeToString(
            new byte[]{}, new byte[]{});
    public static final String HEIGHT_MACRO = CipherHub.cipher.decodeToString(
            new byte[]{}, new byte[]{});
    public static final String WIDTH_MACRO = CipherHub.cipher.decodeToString(
            new byte[]{}, new byte[]{});

    /**
     * Returns null, not an empty list, for a null list, null params or an empty list, so callers
     * must handle null. The input list is not modified.
     */
    public static ArrayList replaceMacros(ArrayList<String> list, RequestParams requestParams) {
        if (list == null || requestParams == null || list.size() == 0) {
            return null;
        }
        ArrayList newList = new ArrayList();
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            String url = (String) iterator.next();
            // Each replace is literal and replaces every occurrence; a URL holding DOWN_X_MACRO
            // twice gets downX in both places. A replacement value that contains a later
            // placeholder is substituted again by the following step.
            newList.add(url.replace(DOWN_X_MACRO, requestParams.downX)
                    .replace(DOWN_Y_MACRO, requestParams.downY)
                    .replace(UP_X_MACRO, requestParams.upX)
                    .replace(UP_Y_MACRO, requestParams.upY)
                    .replace(TIMESTAMP_MACRO, requestParams.timestamp)
                    .replace(HEIGHT_MACRO, requestParams.height)
                    .replace(WIDTH_MACRO, requestParams.width));
        }

        return newList;
    }
}
