package util

/** Whether the web client's overlay controls are on screen; the page keeps room for them while they are. */
object ControlsState {
    var visible: Boolean = true
}
