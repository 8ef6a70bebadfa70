/*
 * Wraps one shared TextToSpeech engine in a singleton that is also the engine's init listener.
 * initTts replaces any previous engine, and onInit, on success, applies the stored locale, hooks
 * up progress callbacks and sets ready before passing the status on to the caller's InitListener.
 * speak reaches the engine only while ready is true. speakAsync hops to the main thread and either
 * speaks at once or initialises first and speaks from the init callback. The SpeechListener is
 * shared state: each speech request replaces it, and it is cleared once its utterance finishes or
 * fails.
 */
package speech

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener

import app.util.log.logDebug
import app.util.log.logError

import java.util.HashMap
import java.util.Locale

/**
 * TextToSpeech helper class.
 * Simplifies the use of the TextToSpeech class with some much needed helper methods.
 *
 */

object TextToSpeechHelper : TextToSpeech.OnInitListener {

    // region Vars
    private var tts: TextToSpeech? = null
    private var speechListener: TextToSpeechHelper.SpeechListener? = null
    private var initListener: TextToSpeechHelper.InitListener? = null
    /**
     * Set only after a successful init. Until then speak logs an error and says nothing.
     */
    private var ready: Boolean = false
    /**
     * Stored by initTts and read in onInit once the new engine reports success.
     */
    private var locale: Locale? = null
    // endregion

    // region Speak with listener
    private fun setListenerAndSpeak(message: String, flush: Boolean, listener: SpeechListener?) {
        setListener(listener)
        speak(message, flush)
    }

    private fun setListener(listener: SpeechListener?) {
        TextToSpeechHelper.speechListener = listener
    }
    // endregion

    // region Init and speak async
    private fun initAndSpeak(message: String, listener: SpeechListener?, context: Context, locale: Locale?) {
        // When already ready, the locale argument is ignored; the language is chosen only during a
        // fresh init.
        if (ready) {
            setListenerAndSpeak(message, true, listener)
        } else {
            initTts(context, object : InitListener {
                override fun onInit(status: Int) {
                    if (status == TextToSpeech.SUCCESS) {
                        setListenerAndSpeak(message, true, listener)
                    } else {
                        // On init failure the caller's onError receives the message text, not an
                        // utterance id.
                        listener?.onError(message)
                    }
                }
            }, locale ?: Locale.getDefault())
        }
    }

    fun speakAsync(context: Context, message: String, listener: SpeechListener?, locale: Locale?) {
        // Posting to the main looper's handler runs init and speech on the main thread, whichever
        // thread calls speakAsync.
        val uiHandler = Handler(Looper.getMainLooper())
        uiHandler.post {
            initAndSpeak(message, listener, context, locale)
        }
    }
    // endregion

    // region initTts
    fun initTts(context: Context, listener: TextToSpeechHelper.InitListener, locale: Locale?) {
        initListener = listener
        TextToSpeechHelper.locale = locale
        // Only one engine stays alive; ready is not cleared here and keeps the value from any
        // earlier successful init.
        tts?.shutdown()
        tts = TextToSpeech(context, this)
    }
    // endregion

    // region speak
    /**
     * Speak a message through the TTS system.
     * @param flush Currently has no effect; the next message always interrupts the current message.
     */
    fun speak(words: String, flush: Boolean) {
        logDebug("speak($words)")

        if (ready) {

            if (flush) {

                // API 21 and later use the speak overload that takes an utterance id; older
                // versions pass the id in a parameter map.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    speakWithId(words)
                } else {
                    speakWithMap(words)
                }

            } else {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    speakWithId(words)
                } else {
                    speakWithMap(words)
                }

            }

        } else {
            logError("TextToSpeech not initialised")
        }
    }

    @TargetApi(21)
    private fun speakWithId(words: String) {
        // The id is this singleton's hash code as text, so every utterance gets the same id.
        val messageId = hashCode().toString() + ""
        // QUEUE_FLUSH drops anything queued or playing before starting this message.
        tts?.speak(words, TextToSpeech.QUEUE_FLUSH, null, messageId)
    }

    private fun speakWithMap(words: String) {
        val myHashAlarm = HashMap<String, String>()
        myHashAlarm[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = "MessageId"
        tts?.speak(words, TextToSpeech.QUEUE_FLUSH, myHashAlarm)
    }
    // endregion

    // region OnInitListener
    override fun onInit(status: Int) {
        logDebug("onInit($status)")

        if (status == TextToSpeech.SUCCESS) {

            // Only an exact LANG_AVAILABLE result applies the locale; country- or variant-level
            // matches fall back to the engine default.
            if (tts?.isLanguageAvailable(locale) == TextToSpeech.LANG_AVAILABLE) {
                tts?.setLanguage(locale)
            } else {
                logDebug("Using default language")
            }

            tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {

                // Clearing the listener after done or error means a later utterance cannot report
                // to an earlier caller; onStart leaves it set.
                override fun onDone(utteranceId: String) {
                    speechListener?.onDone(utteranceId)
                    setListener(null)
                }

                override fun onError(utteranceId: String) {
                    speechListener?.onError(utteranceId)
                    setListener(null)
                }

                override fun onStart(utteranceId: String) {
                    speechListener?.onStart(utteranceId)
                }
            })
            // Reached only on success, so a failed init leaves ready unchanged.
            ready = true

        }

        // Every status, success or not, is forwarded after the engine setup above.
        initListener?.onInit(status)

    }
    // endregion

    // region Speech listener
    interface SpeechListener {
        fun onDone(utteranceId: String)
        fun onStart(utteranceId: String)
        fun onError(utteranceId: String)
    }
    // endregion

    // region Init listener
    interface InitListener {
        fun onInit(status: Int)
    }
    // endregion

}
