/*
 * Exposes the repeated options of a wrapped InfoMessageBuilder as a DslList and lets a batch of
 * OptionsMessage values be appended before building an InfoMessage.
 */
package app.protocol

import com.google.protobuf.kotlin.DslList
import com.google.protobuf.kotlin.DslProxy
import com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode
import com.google.protobuf.kotlin.ProtoDslMarker

/**
 * DSL context for InfoMessage and its repeated options
 */
@OptIn(OnlyForUseByGeneratedProtoCode::class)
@ProtoDslMarker
class OptionsListDsl private constructor(
    private val builder: InfoMessageBuilder
) {
    /**
     * Declared on DslList so it reads as options.addAllOptions(...) inside the DSL; the receiver
     * is ignored and the values go to builder.addAllOptions.
     */
    fun DslList<OptionsMessage, DslProxy>.addAllOptions(values: Iterable<OptionsMessage>) {
        builder.addAllOptions(values)
    }

    val options: DslList<OptionsMessage, DslProxy>
        get() = DslList(builder.optionsList)

    fun build(): InfoMessage = builder.build()

    companion object {
        fun create(builder: InfoMessageBuilder) = OptionsListDsl(builder)
    }
}
