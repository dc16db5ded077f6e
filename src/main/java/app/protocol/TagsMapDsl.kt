/*
 * Drives a TagsMessageBuilder: two tag maps, Long-valued and String-valued, are shown as DslMap
 * views and filled in bulk or one pair at a time, and plain setters cover label, kind, score and
 * meta before build yields a TagsMessage.
 */
package app.protocol

import com.google.protobuf.kotlin.DslMap
import com.google.protobuf.kotlin.DslProxy
import com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode
import com.google.protobuf.kotlin.ProtoDslMarker

@OptIn(OnlyForUseByGeneratedProtoCode::class)
@ProtoDslMarker
class TagsMapDsl private constructor(
    private val builder: TagsMessageBuilder
) {
    /**
     * Each read wraps builder.intTagsMap anew, so the view follows the builder's map at that
     * moment.
     */
    val intTags: DslMap<String, Long, DslProxy>
        get() = DslMap(builder.intTagsMap)
    val stringTags: DslMap<String, String, DslProxy>
        get() = DslMap(builder.stringTagsMap)

    /**
     * Receiver ignored; the whole map is handed to builder.putAllIntTags, the same pattern as
     * putAllStringTags below.
     */
    fun DslMap<String, Long, DslProxy>.putAllIntTags(map: Map<String, Long>) {
        builder.putAllIntTags(map)
    }
    fun DslMap<String, String, DslProxy>.putAllStringTags(map: Map<String, String>) {
        builder.putAllStringTags(map)
    }

    /**
     * The receiver is unused. The pair goes into the builder's string tags.
     */
    fun DslMap<String, String, DslProxy>.putTag(key: String, value: String) {
        builder.putStringTags(key, value)
    }

    fun setLabel(value: String) {
        builder.setLabel(value)
    }

    fun setKind(value: KindMessage2) {
        builder.setKind(value)
    }
    fun setScore(value: Double) {
        builder.setScore(value)
    }

    fun setMeta(value: StateMessage) {
        builder.setMeta(value)
    }

    fun build(): TagsMessage = builder.build()

    companion object {
        fun create(builder: TagsMessageBuilder) = TagsMapDsl(builder)
    }
}
