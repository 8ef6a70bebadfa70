// Stand-in for the server-side ad SDK's companion IPC message types (h3.MessageType): the codes of
// the messages between a companion view and AdCompanionService.
package h3

enum class MessageType(val code: Int) {
    MSG_SEND_CLIENT_MESSENGER(1),
    MSG_INITIALIZE_REQUEST(2),
    MSG_INITIALIZE_RESPONSE(3),
    MSG_REGISTER_REQUEST(4),
    MSG_UNREGISTER_REQUEST(5),
    MSG_FIRE_CREATED_VIEW_TRACKINGS_REQUEST(6),
    MSG_FIRE_CLICK_TRACKINGS_REQUEST(7),
    MSG_NOTIFY_MOTION_EVENT_UP_REQUEST(8),
    MSG_ON_CONTENT_FAILURE_TO_LOAD_REQUEST(9),
    MSG_CHECK_FOR_NEW_DATA_REQUEST(10),
    MSG_CHECK_FOR_NEW_DATA_RESPONSE(11)
}
