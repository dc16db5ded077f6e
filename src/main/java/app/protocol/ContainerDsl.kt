/*
 * Gives a ContainerMessageBuilder a setter-style surface for its data, header, body, signature,
 * options and limits fields, then builds a ContainerMessage. Every setter forwards its argument
 * unchanged to the builder method of the same field name, so any checks or defaults come from that
 * builder, not from here.
 */
package app.protocol

import com.google.protobuf.ByteString
import com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode
import com.google.protobuf.kotlin.ProtoDslMarker

// ==================== ContainerMessage DSL====================
/**
 * DSL для ContainerMessage
 */
@OptIn(OnlyForUseByGeneratedProtoCode::class)
@ProtoDslMarker
class ContainerDsl private constructor(
    private val builder: ContainerMessageBuilder
) {
    fun setData(value: ByteString) {
        builder.setData(value)
    }

    fun setHeader(value: HeaderMessage) {
        builder.setHeader(value)
    }

    fun setBody(value: BodyMessage) {
        builder.setBody(value)
    }

    fun setSignature(value: ByteString) {
        builder.setSignature(value)
    }

    fun setOptions(value: OptionsMessage) {
        builder.setOptions(value)
    }

    fun setLimits(value: LimitsMessage) {
        builder.setLimits(value)
    }

    /**
     * The result reflects whichever setters already ran on the shared builder.
     */
    fun build(): ContainerMessage = builder.build()

    companion object {
        fun create(builder: ContainerMessageBuilder): ContainerDsl {
            return ContainerDsl(builder)
        }
    }
}
