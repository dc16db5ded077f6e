/*
 * Sets the key, value, label and note strings of a wrapped ConfigMessageBuilder and builds a
 * ConfigMessage; each setter hands its string straight to the builder, so any validation happens
 * there.
 */
package app.protocol

import com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode
import com.google.protobuf.kotlin.ProtoDslMarker

/**
 * DSL context for ConfigMessage
 */
@OptIn(OnlyForUseByGeneratedProtoCode::class)
@ProtoDslMarker
class LabelsDsl private constructor(
    private val builder: ConfigMessageBuilder
) {
    fun setKey(value: String) {
        builder.setKey(value)
    }

    fun setValue(value: String) {
        builder.setValue(value)
    }

    fun setLabel(value: String) {
        builder.setLabel(value)
    }

    fun setNote(value: String) {
        builder.setNote(value)
    }

    fun build(): ConfigMessage = builder.build()

    companion object {
        fun create(builder: ConfigMessageBuilder) = LabelsDsl(builder)
    }
}
