package app.support;

import app.report.RequestParams;
import app.cipher.CipherHub;

import java.util.ArrayList;
import java.util.Iterator;

public class MacroReplacer {

    public static final String HEADER_MACRO =
            CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{});

    public static final String URL_MACRO = CipherHub.cipher.decodeToString(
            new byte[]{}, new byte[]{});

    public static final String PARAMS_MACRO = CipherHub.cipher.decodeToString(
            new byte[]{}, new byte[]{});
    public static final String SIGNATURE_MACRO = CipherHub.cipher.decodeToString(
            new byte[]{}, new byte[]{});
    public static final String TIMESTAMP_MACRO = CipherHub.cipher.decodeToString(
            new byte[]{}, new byte[]{});
    public static final String NONCE_MACRO = CipherHub.cipher.decodeToString(
            new byte[]{}, new byte[]{});
    public static final String BODY_MACRO = CipherHub.cipher.decodeToString(
            new byte[]{}, new byte[]{});

    public static ArrayList replaceMacros(ArrayList<String> list, RequestParams requestParams) {
        if (list == null || requestParams == null || list.size() == 0) {
            return null;
        }
        ArrayList newList = new ArrayList();
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            String url = (String) iterator.next();
            newList.add(url.replace(HEADER_MACRO, requestParams.header)
                    .replace(URL_MACRO, requestParams.url)
                    .replace(PARAMS_MACRO, requestParams.params)
                    .replace(SIGNATURE_MACRO, requestParams.signature)
                    .replace(TIMESTAMP_MACRO, requestParams.timestamp)
                    .replace(NONCE_MACRO, requestParams.nonce)
                    .replace(BODY_MACRO, requestParams.body));
        }

        return newList;
    }
}
