/*
 * Wraps a MetaMessageBuilder and forwards start and end times as protobuf Timestamp values, plus
 * info, error, a byte payload and state, then builds a MetaMessage.
 */
package app.protocol

import com.google.protobuf.ByteString
import com.google.protobuf.Timestamp
import com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode
import com.google.protobuf.kotlin.ProtoDslMarker

/**
 * DSL context for MetaMessage
 */
@OptIn(OnlyForUseByGeneratedProtoCode::class)
@ProtoDslMarker
class TimestampDsl private constructor(
    private val builder: MetaMessageBuilder
) {
    /**
     * Timestamp is the protobuf well-known type holding seconds and nanos since the Unix epoch.
     */
    fun setStartTime(value: Timestamp) {
        builder.setStartTime(value)
    }

    fun setInfo(value: InfoMessage) {
        builder.setInfo(value)
    }

    fun setError(value: ErrorMessage) {
        builder.setError(value)
    }

    fun setEndTime(value: Timestamp) {
        builder.setEndTime(value)
    }

    /**
     * This payload is raw bytes, unlike EnvelopeBuilder's payload, which is a PayloadMessage.
     */
    fun setPayload(value: ByteString) {
        builder.setPayload(value)
    }

    fun setState(value: StateMessage) {
        builder.setState(value)
    }

    fun build(): MetaMessage = builder.build()

    companion object {
        fun create(builder: MetaMessageBuilder) = TimestampDsl(builder)
    }
}
