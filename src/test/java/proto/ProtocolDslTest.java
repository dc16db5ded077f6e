/*
 * Tests the DSL wrappers, each of which fills a protobuf builder. Each test creates a DSL over a
 * new builder, sets fields, builds the message and passes it through roundTrip. roundTrip
 * serializes the message, parses it with the message's own parser and asserts that the copy is
 * equal. Some checks read values from a DSL before building, to show that getters return the same
 * instance that was set. The last test writes raw protobuf fields and checks that VersionedContent
 * writes them back byte for byte.
 */
package proto;

import static org.junit.Assert.*;

import app.protocol.*;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Timestamp;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolDslTest {
    /**
     * Builds a ByteString from the string's UTF-8 bytes, for the bytes fields below.
     */
    private static ByteString b(String s) { return ByteString.copyFromUtf8(s); }

    @SuppressWarnings("unchecked")
    private static <T extends MessageLite> T roundTrip(T m) throws Exception {
        // getParserForType lets one helper serve every message type, so the cast back to T is
        // unchecked.
        T back = (T) m.getParserForType().parseFrom(m.toByteString());
        // Protobuf messages compare by their field values, so equality shows that every field that
        // was set survived serialization.
        assertEquals(m, back);
        return back;
    }

    @Test
    public void flatDslsBuildTheirMessages() throws Exception {
        BlobDsl blob = BlobDsl.Companion.create(LevelMessage.newBuilder());
        blob.setContent(b("c")); blob.setChecksum(b("sum")); blob.setMimeType("text/plain");
        assertEquals(b("sum"), roundTrip(blob.build()).getChecksum());

        BytesPairDsl pair = BytesPairDsl.Companion.create(ErrorMessage.newBuilder());
        pair.setSecond(b("2"));
        ErrorMessage error = roundTrip(pair.build());
        // Only second was set, so first reads back as an empty ByteString, the default for an
        // unset bytes field.
        assertTrue(error.getFirst().isEmpty());

        LabelsDsl labels = LabelsDsl.Companion.create(ConfigMessage.newBuilder());
        labels.setKey("k"); labels.setValue("v"); labels.setLabel("l"); labels.setNote("n");
        ConfigMessage config = roundTrip(labels.build());
        assertEquals("v", config.getValue());

        FlagsDsl flags = FlagsDsl.Companion.create(TimeoutMessage.newBuilder());
        flags.setId("id"); flags.setData(b("d")); flags.setDigest(b("g")); flags.setTag("t");
        // config is the ConfigMessage from the round trip above, nested here; its key k is read
        // back after the outer round trip.
        flags.setFormat(FormatMessage.getDefaultInstance()); flags.setConfig(config);
        flags.setEnabled(true); flags.setAlias("a"); flags.setBlob(b("bl")); flags.setChunk(b("ch"));
        assertEquals("k", roundTrip(flags.build()).getConfig().getKey());

        MessageDsl filter = MessageDsl.Companion.create(FilterMessage.newBuilder());
        filter.setHeader(HeaderMessage.getDefaultInstance()); filter.setLimits(LimitsMessage.getDefaultInstance());
        // count is set to -3, so a negative value goes through encoding and parsing.
        filter.setRaw(b("r")); filter.setText("x"); filter.setFlag(true); filter.setCount(-3);
        assertEquals(-3, roundTrip(filter.build()).getCount());

        TimestampDsl meta = TimestampDsl.Companion.create(MetaMessage.newBuilder());
        meta.setStartTime(Timestamp.newBuilder().setSeconds(5).build());
        // The end time of 2 seconds comes before the start time of 5; the round-trip equality
        // shows that both are kept as given.
        meta.setEndTime(Timestamp.newBuilder().setSeconds(2).build());
        // error is the ErrorMessage from the earlier round trip, reused here as a nested field.
        meta.setError(error); meta.setPayload(b("p")); meta.setState(StateMessage.getDefaultInstance());
        assertEquals(5, roundTrip(meta.build()).getStartTime().getSeconds());
    }

    @Test
    public void nestingDslsBuildAndReadBackFromTheirBuilders() throws Exception {
        ContainerDsl container = ContainerDsl.Companion.create(ContainerMessage.newBuilder());
        container.setData(b("d")); container.setSignature(b("s")); container.setBody(BodyMessage.getDefaultInstance());

        ResultDsl result = ResultDsl.Companion.create(ResultMessage.newBuilder());
        result.setStatus(BodyMessage.getDefaultInstance()); result.setDetails(LimitsMessage.getDefaultInstance());

        DiagnosticDsl diag = DiagnosticDsl.Companion.create(PayloadMessage.newBuilder());
        RequestMessage request = RequestMessage.getDefaultInstance();
        diag.setSource(container.build()); diag.setRequest(request); diag.setContext(result.build());
        diag.setRetry(RetryMessage.getDefaultInstance()); diag.setExtra(ExtraMessage.getDefaultInstance());
        // The getter returns the very instance that setRequest stored, not an equal copy.
        assertSame(request, diag.getDiagnosticEventRequest());
        PayloadMessage payload = roundTrip(diag.build());
        // The signature set on the container DSL survives nesting inside payload and the round
        // trip.
        assertEquals(b("s"), payload.getSource().getSignature());

        EnvelopeDsl.EnvelopeBuilder envelope = EnvelopeDsl.EnvelopeBuilder.Companion.create(EnvelopeMessage.newBuilder());
        envelope.setPayload(payload); envelope.setMeta(MetaMessage.getDefaultInstance());
        assertSame(payload, envelope.getPayload());
        // Details is a default instance, yet hasDetails is true after two levels of nesting,
        // because setting a message field marks it as present.
        assertTrue(roundTrip(envelope.build()).getPayload().getContext().hasDetails());

        ReferenceDsl reference = ReferenceDsl.Companion.create(ReferenceMessage.newBuilder());
        reference.setTarget(TargetMessage.getDefaultInstance());
        assertTrue(roundTrip(reference.build()).hasTarget());

        TypeDsl type = TypeDsl.Companion.create(TypeMessage.newBuilder());
        KindMessage kind = KindMessage.getDefaultInstance();
        type.setName("n"); type.setKind(kind); type.setMode(ModeMessage.getDefaultInstance());
        // getType returns the same kind instance that setKind stored just before.
        assertSame(kind, type.getType());
        assertTrue(roundTrip(type.build()).hasKind());
    }

    @Test
    public void listAndMapDslsAddToTheirBuilders() throws Exception {
        OptionsListDsl list = OptionsListDsl.Companion.create(InfoMessage.newBuilder());
        OptionsMessage option = OptionsMessage.getDefaultInstance();
        // addAllOptions appends: one option and then two more give three, and the same default
        // instance may repeat.
        list.addAllOptions(list.getOptions(), List.of(option));
        list.addAllOptions(list.getOptions(), List.of(option, option));
        assertEquals(3, list.getOptions().size());
        assertEquals(3, roundTrip(list.build()).getOptionsCount());

        TagsMapDsl tags = TagsMapDsl.Companion.create(TagsMessage.newBuilder());
        tags.putAllIntTags(tags.getIntTags(), Map.of("a", 1L));
        tags.putAllStringTags(tags.getStringTags(), Map.of("x", "1"));
        // putAllStringTags and putTag write into the same string map, so the getter shows x and y
        // together.
        tags.putTag(tags.getStringTags(), "y", "2");
        tags.setLabel("l"); tags.setKind(KindMessage2.getDefaultInstance()); tags.setScore(0.5);
        tags.setMeta(StateMessage.getDefaultInstance());
        assertEquals(Map.of("x", "1", "y", "2"), tags.getStringTags());
        TagsMessage message = roundTrip(tags.build());
        assertEquals(Map.of("a", 1L), message.getIntTagsMap());
        // A delta of 0 requires exactly 0.5, which a double can hold exactly.
        assertEquals(0.5, message.getScore(), 0);
    }

    @Test
    public void versionedContentParsesVersionAndContent() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream coded = CodedOutputStream.newInstance(out);
        // Field 1 holds the varint 7 and field 2 the bytes "body"; VersionedContent must read both
        // and write them back with the same order and encoding.
        coded.writeInt32(1, 7);
        coded.writeBytes(2, b("body"));
        // flush moves the coded stream's buffered bytes into out before they are taken.
        coded.flush();
        byte[] bytes = out.toByteArray();
        assertArrayEquals(bytes, VersionedContent.parseFrom(bytes).toByteArray());
    }
}
