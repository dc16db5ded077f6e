/*
 * Wraps a TimeoutMessageBuilder and forwards ten fields to it: string id, tag and alias, byte
 * data, digest, blob and chunk, the format and config messages, and the enabled flag. build turns
 * the builder's current contents into a TimeoutMessage; the DSL keeps no state of its own besides
 * the builder reference.
 */
package app.protocol

import com.google.protobuf.ByteString
import com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode
import com.google.protobuf.kotlin.ProtoDslMarker

/**
 * DSL context for TimeoutMessage
 */
@OptIn(OnlyForUseByGeneratedProtoCode::class)
@ProtoDslMarker
class FlagsDsl private constructor(
    private val builder: TimeoutMessageBuilder
) {
    fun setId(value: String) {
        builder.setId(value)
    }

    fun setData(value: ByteString) {
        builder.setData(value)
    }

    fun setDigest(value: ByteString) {
        builder.setDigest(value)
    }

    fun setFormat(value: FormatMessage) {
        builder.setFormat(value)
    }

    fun setConfig(value: ConfigMessage) {
        builder.setConfig(value)
    }

    fun setTag(value: String) {
        builder.setTag(value)
    }

    fun setEnabled(value: Boolean) {
        builder.setEnabled(value)
    }

    fun setAlias(value: String) {
        builder.setAlias(value)
    }

    fun setBlob(value: ByteString) {
        builder.setBlob(value)
    }

    fun setChunk(value: ByteString) {
        builder.setChunk(value)
    }

    fun build(): TimeoutMessage = builder.build()

    companion object {
        // The private constructor leaves this factory as the only way to wrap a builder.
        fun create(builder: TimeoutMessageBuilder) = FlagsDsl(builder)
    }
}
