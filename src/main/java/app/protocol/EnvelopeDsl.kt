/*
 * Nests, inside the EnvelopeDsl object, a builder-backed DSL for EnvelopeMessage: payload and meta
 * are written into a wrapped EnvelopeMessageBuilder, the payload can be read back, and build
 * produces the message.
 */
package app.protocol

import com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode
import com.google.protobuf.kotlin.ProtoDslMarker

// ==================== EnvelopeMessage DSL====================
object EnvelopeDsl {
    /**
     * DSL для EnvelopeMessage
     */
    @OptIn(OnlyForUseByGeneratedProtoCode::class)
    @ProtoDslMarker
    class EnvelopeBuilder private constructor(private val builder: EnvelopeMessageBuilder) {
        fun setPayload(value: PayloadMessage) {
            builder.setPayload(value)
        }
        /**
         * Computed on each read from builder.getPayload(); nothing is cached here.
         */
        val payload: PayloadMessage
            get() = builder.getPayload()

        fun setMeta(value: MetaMessage) {
            builder.setMeta(value)
        }

        fun build(): EnvelopeMessage = builder.build()

        companion object {
            fun create(builder: EnvelopeMessageBuilder) =
                EnvelopeBuilder(builder)
        }
    }
}
