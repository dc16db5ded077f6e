/*
 * Sets name, kind and mode on a wrapped TypeMessageBuilder and builds a TypeMessage, also letting
 * the current kind be read back.
 */
package app.protocol

import com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode
import com.google.protobuf.kotlin.ProtoDslMarker

/**
 * DSL context for TypeMessage
 */
@OptIn(OnlyForUseByGeneratedProtoCode::class)
@ProtoDslMarker
class TypeDsl private constructor(
    private val builder: TypeMessageBuilder
) {
    fun setName(value: String) {
        builder.setName(value)
    }

    fun setKind(value: KindMessage) {
        builder.setKind(value)
    }

    fun setMode(value: ModeMessage) {
        builder.setMode(value)
    }

    /**
     * Exposed as type but computed from builder.kind on every read.
     */
    val type: KindMessage get() = builder.kind

    fun build(): TypeMessage = builder.build()

    companion object {
        fun create(builder: TypeMessageBuilder) = TypeDsl(builder)
    }
}
