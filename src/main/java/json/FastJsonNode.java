package json;

import org.json.JSONObject;

/** A JSON object node. */
public class FastJsonNode extends JSONObject {
}
