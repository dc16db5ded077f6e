/*
 * Lets content, checksum and MIME type be set on a wrapped LevelMessageBuilder, then builds a
 * LevelMessage from it.
 */
package app.protocol

import com.google.protobuf.ByteString
import com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode
import com.google.protobuf.kotlin.ProtoDslMarker

/**
 * DSL context for LevelMessage
 */
@OptIn(OnlyForUseByGeneratedProtoCode::class)
@ProtoDslMarker
class BlobDsl private constructor(
    private val builder: LevelMessageBuilder
) {
    fun setContent(value: ByteString) {
        builder.setContent(value)
    }

    fun setChecksum(value: ByteString) {
        builder.setChecksum(value)
    }

    fun setMimeType(value: String) {
        builder.setMimeType(value)
    }

    fun build(): LevelMessage = builder.build()

    companion object {
        // Sole entry point, since the constructor is private; the builder is held, not copied, so
        // later writes by the caller also land in it.
        fun create(builder: LevelMessageBuilder) = BlobDsl(builder)
    }
}
