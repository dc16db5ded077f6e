/*
 * Converts a flat JSON object of native ad fields into a list of typed assets plus an optional
 * link. parseAssets checks title, body, link, cta, icon and image in that fixed order and appends
 * one Asset for each key present. List order therefore follows this sequence rather than the order
 * of keys in the JSON. A missing key adds nothing, so an empty object gives an empty list and a
 * null link.
 */
package ads;

import java.util.ArrayList;

import org.json.JSONObject;

public class NativeAssets {
    public ArrayList<Asset> assets;
    public Link link;

    /**
     * parseAssets sets only url; value stays null.
     */
    public static class Link {
        public String value;
        public String url;

    }

    /**
     * Each Asset built by parseAssets fills exactly one of title, text or image, matching its type
     * code.
     */
    public static class Asset {
        public int type;
        public TitleAsset title;
        public TextAsset text;
        public ImageAsset image;

        public static class TitleAsset {
            public String text;
        }

        public static class TextAsset {
            public String text;
        }

        public static class ImageAsset {
            public String url;
        }
    }

    /**
     * jObject must not be null, since has() is called on it first.
     */
    public static NativeAssets parseAssets(JSONObject jObject) {
        NativeAssets nativeAssets = new NativeAssets();
        nativeAssets.assets = new ArrayList<>();
        if (jObject.has("title")) {
            Asset asset = new Asset();
            asset.title = new Asset.TitleAsset();
            asset.title.text = jObject.optString("title");
            asset.type = 100;//TitleAsset
            nativeAssets.assets.add(asset);
        }
        if (jObject.has("body")) {
            Asset asset = new Asset();
            asset.text = new Asset.TextAsset();
            asset.text.text = jObject.optString("body");
            asset.type = 402;//DESCRIPTION
            nativeAssets.assets.add(asset);
        }
        // A "link" key yields both a text asset and the separate Link, each holding the same
        // string.
        if (jObject.has("link")) {
            Asset asset = new Asset();
            asset.text = new Asset.TextAsset();
            asset.text.text = jObject.optString("link");
            asset.type = 404;//URL
            nativeAssets.assets.add(asset);

            Link link = new Link();
            link.url = jObject.optString("link");
            nativeAssets.link = link;
        }
        if (jObject.has("cta")) {
            Asset asset = new Asset();
            asset.text = new Asset.TextAsset();
            asset.text.text = jObject.optString("cta");
            asset.type = 412;//CTATEXT
            nativeAssets.assets.add(asset);
        }
        if (jObject.has("icon")) {
            Asset asset = new Asset();
            asset.image = new Asset.ImageAsset();
            asset.image.url = jObject.optString("icon");
            asset.type = 201;//ICON
            nativeAssets.assets.add(asset);
        }
        if (jObject.has("image")) {
            Asset asset = new Asset();
            asset.image = new Asset.ImageAsset();
            asset.image.url = jObject.optString("image");
            asset.type = 203;//MAINIMAGE
            nativeAssets.assets.add(asset);
        }

        return nativeAssets;
    }
}
