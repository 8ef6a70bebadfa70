/*
 * Gives Recorder the lifecycle host it uses for permission requests; DEFAULT has none.
 */
package microphone

import app.lifecycle.LifecycleHost
import recording.RecordingDefaults

class RecorderConfig(val activityProvider: LifecycleHost?) :
    RecordingDefaults() {

    companion object {
        val DEFAULT =
            RecorderConfig(
                null
            )
    }
}
