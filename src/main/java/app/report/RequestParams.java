package app.report;

import app.cipher.CipherHub;

public class RequestParams {
    public String header;
    public String url;
    public String params;
    public String signature;
    public String timestamp;
    public String nonce;
    public String body;

    @Override
    public String toString() {
        return "" +
                CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + header +
                CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + url +
                CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + params +
                CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + signature +
                CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + body +
                CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + timestamp +
                CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + nonce +
                "";
    }
}
