/*
 * Fills a TagsMessage builder through TagsMapDsl and serializes the built message to bytes. It
 * then parses them back with TagsMessage.parseFrom and prints the byte count, the label and both
 * tag maps, so the output shows what survives the round trip.
 */
package examples;

import app.protocol.*;
import java.util.Map;
import org.junit.Test;

/** Builds a TagsMessage through its DSL, sends it through bytes and reads it back. */
public class ProtocolExample {
    @Test
    public void run() throws Exception {
        TagsMapDsl tags = TagsMapDsl.Companion.create(TagsMessage.newBuilder());
        tags.setLabel("build");
        tags.putTag(tags.getStringTags(), "os", "android");
        tags.putAllIntTags(tags.getIntTags(), Map.of("retries", 2L));
        byte[] bytes = tags.build().toByteArray();
        TagsMessage back = TagsMessage.parseFrom(bytes);
        System.out.println(bytes.length + " bytes -> label=" + back.getLabel()
                + " stringTags=" + back.getStringTagsMap() + " intTags=" + back.getIntTagsMap());
    }
}
