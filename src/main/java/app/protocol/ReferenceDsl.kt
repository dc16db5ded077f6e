/*
 * Holds a ReferenceMessageBuilder, lets its target be set to a TargetMessage and builds a
 * ReferenceMessage; create is the only way to obtain one because the constructor is private.
 */
package app.protocol

import com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode
import com.google.protobuf.kotlin.ProtoDslMarker

/**
 * DSL context for ReferenceMessage
 */
@OptIn(OnlyForUseByGeneratedProtoCode::class)
@ProtoDslMarker
class ReferenceDsl private constructor(
    private val builder: ReferenceMessageBuilder
) {
    fun setTarget(value: TargetMessage) {
        builder.setTarget(value)
    }

    fun build(): ReferenceMessage = builder.build()

    companion object {
        fun create(builder: ReferenceMessageBuilder) = ReferenceDsl(builder)
    }
}
