/*
 * Gives each protocol message's nested Builder a top-level name in app.protocol. An alias adds no
 * new type, so a LevelMessageBuilder is exactly a LevelMessage.Builder and the two names can be
 * mixed freely.
 */
package app.protocol

// The builder names the DSLs hold: protoc's nested builders of the messages in protocol.proto.
typealias LevelMessageBuilder = LevelMessage.Builder
typealias ErrorMessageBuilder = ErrorMessage.Builder
typealias ContainerMessageBuilder = ContainerMessage.Builder
typealias PayloadMessageBuilder = PayloadMessage.Builder
typealias EnvelopeMessageBuilder = EnvelopeMessage.Builder
typealias TimeoutMessageBuilder = TimeoutMessage.Builder
typealias ConfigMessageBuilder = ConfigMessage.Builder
typealias FilterMessageBuilder = FilterMessage.Builder
typealias InfoMessageBuilder = InfoMessage.Builder
typealias ReferenceMessageBuilder = ReferenceMessage.Builder
typealias ResultMessageBuilder = ResultMessage.Builder
typealias TagsMessageBuilder = TagsMessage.Builder
typealias MetaMessageBuilder = MetaMessage.Builder
typealias TypeMessageBuilder = TypeMessage.Builder
