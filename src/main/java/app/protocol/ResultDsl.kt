/*
 * Sets a status, typed as BodyMessage, and details, typed as LimitsMessage, on a wrapped
 * ResultMessageBuilder and builds a ResultMessage; both setters forward their argument unchanged.
 */
package app.protocol

import com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode
import com.google.protobuf.kotlin.ProtoDslMarker

/**
 * DSL для ResultMessage
 */
@OptIn(OnlyForUseByGeneratedProtoCode::class)
@ProtoDslMarker
class ResultDsl private constructor(
    private val builder: ResultMessageBuilder
) {
    fun setStatus(value: BodyMessage) {
        builder.setStatus(value)
    }

    fun setDetails(value: LimitsMessage) {
        builder.setDetails(value)
    }

    fun build(): ResultMessage = builder.build()

    companion object {
        fun create(builder: ResultMessageBuilder): ResultDsl {
            return ResultDsl(builder)
        }
    }
}
