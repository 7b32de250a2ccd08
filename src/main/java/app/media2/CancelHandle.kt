package app.media2

import app.media.command.CommandTools
import callback.CmdExecListener

/**
 * Stops the command that reports to [listener]; the listener then gets onCancel.
 */
class CancelHandle(private val listener: CmdExecListener) {
    fun cancel() {
        // The stopped command's own error report is dropped, so the item ends CANCELED.
        CommandTools.removeListener(listener)
        CommandTools.cancelCmd(listener)
    }
}
