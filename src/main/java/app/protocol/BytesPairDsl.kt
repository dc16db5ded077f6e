/*
 * Fills the first and second byte fields of a wrapped ErrorMessageBuilder and builds an
 * ErrorMessage from it; each setter passes its value on unchanged.
 */
package app.protocol

import com.google.protobuf.ByteString
import com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode
import com.google.protobuf.kotlin.ProtoDslMarker

/**
 * DSL context for ErrorMessage
 */
@OptIn(OnlyForUseByGeneratedProtoCode::class)
@ProtoDslMarker
class BytesPairDsl private constructor(
    private val builder: ErrorMessageBuilder
) {
    fun setFirst(value: ByteString) {
        builder.setFirst(value)
    }

    fun setSecond(value: ByteString) {
        builder.setSecond(value)
    }

    fun build(): ErrorMessage = builder.build()

    companion object {
        // Only way to construct it, as the constructor is private.
        fun create(builder: ErrorMessageBuilder) = BytesPairDsl(builder)
    }
}
