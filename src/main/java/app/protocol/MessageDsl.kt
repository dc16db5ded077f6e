/*
 * Forwards header and body messages, raw bytes, text, a flag, options, limits and an Int count to
 * a wrapped FilterMessageBuilder, then builds a FilterMessage. The header, body, options and
 * limits setters take the same message types as ContainerDsl's, so one value can be passed to
 * both.
 */
package app.protocol

import com.google.protobuf.ByteString
import com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode
import com.google.protobuf.kotlin.ProtoDslMarker

/**
 * DSL context for FilterMessage: header, body, raw bytes, text, flag, options, limits and count
 */
@OptIn(OnlyForUseByGeneratedProtoCode::class)
@ProtoDslMarker
class MessageDsl private constructor(
    private val builder: FilterMessageBuilder
) {
    fun setHeader(value: HeaderMessage) {
        builder.setHeader(value)
    }

    fun setBody(value: BodyMessage) {
        builder.setBody(value)
    }

    fun setRaw(value: ByteString) {
        builder.setRaw(value)
    }

    fun setText(value: String) {
        builder.setText(value)
    }

    fun setFlag(value: Boolean) {
        builder.setFlag(value)
    }

    fun setOptions(value: OptionsMessage) {
        builder.setOptions(value)
    }

    fun setLimits(value: LimitsMessage) {
        builder.setLimits(value)
    }

    /**
     * Passed through as is; any range check on the count belongs to the builder.
     */
    fun setCount(value: Int) {
        builder.setCount(value)
    }

    fun build(): FilterMessage = builder.build()

    companion object {
        fun create(builder: FilterMessageBuilder) = MessageDsl(builder)
    }
}
