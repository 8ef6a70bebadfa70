// Stand-in for the server-side ad SDK's process IPC message types (messages.MessageType): the codes
// of the messages between a client and ProcessIpcService.
package messages

enum class MessageType(val value: Int) {
    MSG_SEND_CLIENT_MESSENGER(1),
    MSG_INITIALIZE_REQUEST(2),
    MSG_FOREGROUND_STATUS_RESPONSE(3)
}
