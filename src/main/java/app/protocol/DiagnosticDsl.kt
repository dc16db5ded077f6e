/*
 * Wraps a PayloadMessageBuilder and forwards source, level, filter, request, context, timeout,
 * retry and extra values to it, then builds a PayloadMessage. Besides the setters, it can read
 * back the request the builder currently holds.
 */
package app.protocol

import com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode
import com.google.protobuf.kotlin.ProtoDslMarker

/**
 * DSL context for PayloadMessage
 */
@OptIn(OnlyForUseByGeneratedProtoCode::class)
@ProtoDslMarker
class DiagnosticDsl private constructor(
    private val builder: PayloadMessageBuilder
) {
    fun setSource(value: ContainerMessage) {
        builder.setSource(value)
    }

    fun setLevel(value: LevelMessage) {
        builder.setLevel(value)
    }

    fun setFilter(value: FilterMessage) {
        builder.setFilter(value)
    }

    fun setRequest(value: RequestMessage) {
        builder.setRequest(value)
    }

    fun setContext(value: ResultMessage) {
        builder.setContext(value)
    }

    fun setTimeout(value: TimeoutMessage) {
        builder.setTimeout(value)
    }

    fun setRetry(value: RetryMessage) {
        builder.setRetry(value)
    }

    fun setExtra(value: ExtraMessage) {
        builder.setExtra(value)
    }

    /**
     * Reads builder.request at call time, so it sees the builder's state then rather than a
     * snapshot taken when the DSL was created.
     */
    fun getDiagnosticEventRequest(): RequestMessage =
        builder.request

    fun build(): PayloadMessage = builder.build()

    companion object {
        fun create(builder: PayloadMessageBuilder) = DiagnosticDsl(builder)
    }
}
