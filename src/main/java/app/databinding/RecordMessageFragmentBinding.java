/*
 * Binds the record-message screen to a RecordMessageFragmentVM. It connects the record, discard,
 * re-record and send views to recorder and view-model actions, and pushes strings, style values,
 * visibilities and progress from the view model into the views. Changes arrive as bits in
 * mDirtyFlags: setViewModel sets bit 6, invalidateAll sets bit 7, and six observed LiveData slots
 * set bits 0–5 through onFieldChange. executeBindings takes and clears those bits under the lock,
 * recomputes only the values whose masks match, re-registers the LiveData it reads and updates the
 * matching views. User actions go the other way: the listener objects made in the constructor call
 * onClick, onRecordStart or onRecordStop, which forward to the view model or its recorder when one
 * is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding.adapter.AimButtonBindingsKt;
import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.adapter.PlayAndProgressButtonBindingsKt;
import callback.ClickHandler;
import app.binding.record.RecordStartBinding;
import app.binding.record.RecordStopBinding;
import app.binding.text.TextBindingAdapters;
import app.binding.text.ViewExtensionsKt;
import app.bootstrap.BR;
import app.bootstrap.DrawableResources;
import app.bootstrap.ViewIds;
import app.downloadui.PlaybackProgressModel;
import app.model.player.PlaybackEvent;
import app.model.text.ColorName;
import app.record.microphone.MicrophoneRecorderVM;
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.framework.mvvvm.view.AimButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.framework.record.microphone.view.AIMRecordButton;
import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.fragment.recordmessage.RecordMessageFragmentVM;
import record.OnRecordStartListener;
import record.OnRecordStopListener;
import record.RecordButtonKt;

/**
 * Implements the three callback interfaces so that the listener objects created in the constructor
 * can call back into this binding, each passing the id it was built with.
 */
public class RecordMessageFragmentBinding extends RecordMessageFragmentBindingBase implements RecordStopBinding.Listener, ClickHandler.Listener, RecordStartBinding.ClickCallback {
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps the view id rootContainer to slot 11 of the bindings array, so mapBindings finds
        // that view by its id rather than by a binding tag.
        sViewsWithIds.put(ViewIds.rootContainer, 11);
    }

    /**
     * Bits 0–5 mark the LiveData slots used by onFieldChange, bit 6 marks a new view model and bit
     * 7 a full refresh. Bits 8 and up are set only on the local copy inside executeBindings, to
     * record which branch a condition took. The value starts at -1 (all bits set), but the
     * constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final FrameLayout recordContainer;
    @NonNull
    private final AIMRecordButton recordButton;
    @NonNull
    private final AIMPlayAndProgressButton playProgressButton;
    @NonNull
    private final LinearLayout buttonContainer;
    @NonNull
    private final AimButton reRecordButton;
    @NonNull
    private final AimButton sendButton;
    // listeners
    @Nullable
    private final OnRecordStopListener recordStopListener;
    @Nullable
    private final View.OnClickListener discardClickListener;
    @Nullable
    private final View.OnClickListener reRecordClickListener;
    @Nullable
    private final OnRecordStartListener recordStartListener;
    @Nullable
    private final View.OnClickListener sendClickListener;

    public RecordMessageFragmentBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 12 is the size of the bindings array that mapBindings fills from the layout; the private
        // constructor reads slots 0 to 11 from it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private RecordMessageFragmentBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // 6 is the number of observable slots this binding tracks, matching the six cases of
        // onFieldChange and the slot ids passed to updateLiveDataRegistration.
        super(bindingComponent, root, 6
                , (LinearLayout) bindings[11], (FrameLayout) bindings[3], (AimTextView) bindings[6],
                (AimTextView) bindings[10], (AimTextView) bindings[1], (AimTextView) bindings[5]);
        // Each mapped view's tag is cleared after it has been located, so the view's tag is free
        // for other uses.
        this.discardButton.setTag(null);
        this.recordContainer = (FrameLayout) bindings[0];
        this.recordContainer.setTag(null);
        this.recordButton = (AIMRecordButton) bindings[2];
        this.recordButton.setTag(null);
        this.playProgressButton = (AIMPlayAndProgressButton) bindings[4];
        this.playProgressButton.setTag(null);
        this.buttonContainer = (LinearLayout) bindings[7];
        this.buttonContainer.setTag(null);
        this.reRecordButton = (AimButton) bindings[8];
        this.reRecordButton.setTag(null);
        this.sendButton = (AimButton) bindings[9];
        this.sendButton.setTag(null);
        this.descriptionText.setTag(null);
        this.termsText.setTag(null);
        this.countdownText.setTag(null);
        this.pressRecordText.setTag(null);
        // Stores this binding on the root view's tag so the binding can later be looked up from
        // its root view.
        setRootTag(root);
        // listeners
        this.recordStopListener = new RecordStopBinding(this, 2);
        this.discardClickListener = new ClickHandler(this, 3);
        this.reRecordClickListener = new ClickHandler(this, 4);
        this.recordStartListener = new RecordStartBinding(this, 1);
        this.sendClickListener = new ClickHandler(this, 5);
        // Replaces the initial all-ones flags with bit 7 alone and schedules the first pass. Every
        // view-model mask in executeBindings includes 128, so that pass computes every value and
        // attaches the listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are read and written only under the lock on this, which setViewModel,
        // invalidateAll and the change handlers share.
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. Any pending bits can be dropped because bit 7 alone
            // satisfies every mask that executeBindings tests first.
            mDirtyFlags = 1L << 7;
        }
        // Schedules executeBindings instead of running it now, so several invalidations in a row
        // lead to one pass.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onRecordStateChanged((MutableLiveData<PlaybackEvent.PlaybackState>) object, fieldId);
            case 1 :
                return onStatusChanged((MutableLiveData<MicrophoneRecorderVM.RecorderState>) object, fieldId);
            case 2 :
                return onProgressChanged((MutableLiveData<Float>) object, fieldId);
            case 3 :
                return onRecordingActiveChanged((MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onSizeChanged((MutableLiveData<Float>) object, fieldId);
            case 5 :
                return onPlayingChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onClick(final int viewId, final View view) {
        final boolean viewModelNotNull;
        final boolean viewModelRecorderNotNull;
        // Reads the field once so that the null check and the call that follows use the same view
        // model, even if setViewModel replaces it in between.
        final RecordMessageFragmentVM vm = viewModel;

        // viewId is the id given to each ClickHandler in the constructor: 3 for discardButton, 4
        // for reRecordButton and 5 for sendButton. Any other id is ignored.
        switch (viewId) {
            case 3 :
                // Handles discard button click.
                viewModelNotNull = vm != null;
                if (viewModelNotNull) {
                    // Calls playRecording.
                    final MicrophoneRecorderVM recorder = vm.getRecorder();
                    viewModelRecorderNotNull = recorder != null;
                    if (viewModelRecorderNotNull) {
                        recorder.playRecording();
                    }
                }
                break;
            case 4 :
                // Handles reset button click.
                viewModelNotNull = vm != null;
                if (viewModelNotNull) {
                    vm.reset();
                }
                break;
            case 5 :
                // Handles send button click.
                viewModelNotNull = vm != null;
                if (viewModelNotNull) {
                    vm.sendRecording();
                }
                break;
            default:
        }
    }

    /**
     * sourceId is not read because only one start listener (id 1) exists. Nothing happens while
     * the view model or its recorder is null.
     */
    @Override
    public final void onRecordStart(final int sourceId) {
        final RecordMessageFragmentVM vm = viewModel;
        if (vm != null) {
            final MicrophoneRecorderVM recorder = vm.getRecorder();
            if (recorder != null) {
                recorder.startRecording();
            }
        }
    }

    /**
     * The stop counterpart of onRecordStart, for listener id 2; it forwards to the recorder only
     * when both the view model and its recorder are set.
     */
    @Override
    public final void onRecordStop(final int sourceId) {
        final RecordMessageFragmentVM vm = viewModel;
        if (vm != null) {
            final MicrophoneRecorderVM recorder = vm.getRecorder();
            if (recorder != null) {
                recorder.stopRecording();
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;

        synchronized(this) {
            // Takes the pending bits and clears them in one locked step. Changes that arrive while
            // this pass runs set fresh bits and cause a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        /* String variables */
        String recordDisclaimerTextColor = null;
        String recordTitleTextColor = null;
        String primaryColorName = null;
        String recordCountdownTextColor = null;
        String privacyButtonTextColor = null;
        String recordSubTitleTextColor = null;
        String formattedProgress = null;
        String feature_description = null;
        String secondaryBackgroundColor = null;
        String primaryBackgroundColor = null;

        /* Float variables */
        Float recordDisclaimerFontSize = null;
        Float recordCountdownFontSize = null;
        Float viewModelProgress = null;
        Float recordLargeFontSize = null;
        Float recordMediumFontSize = null;
        Float recordingProgress = null;
        float recordButtonProgress = 0.0F;

        /* LiveData variables */
        LiveData<Boolean> viewModelRecorderRecordingStopped = null;
        LiveData<Float> recorderRecordingProgress = null;
        int buttonState = 0;

        /* VM variables */
        RecordMessageFragmentVM vm = viewModel;
        MicrophoneRecorderVM recorderVM = null;
        Startup.Station.Feature feature = null;
        ColorName primaryColor = null;
        Languages.Language.Strings strings = null;
        Styles.Style style = null;
        PlaybackEvent.PlaybackState pVMPlaybackState = null;
        Boolean vMRecorderRecordingStopped = null;

        /* int variables */
        int buttonIconRes = 0;
        int isRecording = 0;
        int discardButtonVisibility = 0;
        int privacyVisibility = 0;
        int progressVisibility = 4;
        int countdownVisibility = 0;
        int descriptionVisibility = 0;

        /* bool variables */
        boolean featureVisible = false;
        boolean isRecordingStopped = false;
        boolean isPlaying = false;

        /* String resources */
        String record_press_record_start = null;
        String record_message_terms = null;
        String record_message_re_record = null;
        String record_send = null;


// - S E T   V M   V A R I A B L E S
        if ((dirtyFlags & 192L) != 0) {
            // Mask 192 is bit 6 or bit 7. Because the listener block at the end runs on bit 7,
            // buttonIconRes is always set whenever setRippleColors reads it.
            buttonIconRes = DrawableResources.recordButtonIcon;
        }

        // 255 covers bits 0–7, so this whole section is skipped only when a pass has nothing to do
        // in it.
        if ((dirtyFlags & 255L) != 0) {
            if ((dirtyFlags & 192L) != 0) {
                // Sets values from the VM.
                if (vm != null) {
                    primaryColor = vm.getPrimaryColor();

                    buttonState = vm.getState();
                    strings = vm.getStrings();
                    style = vm.getStyle();
                }

                // A null view model leaves primaryColor null, so the color name, strings and style
                // values stay null and those nulls are handed to the binding adapters.
                primaryColorName = primaryColor != null ? primaryColor.getValue() : null;

                if (strings != null) {
                    record_press_record_start = strings.getRecord_press_record_start();
                    record_message_terms = strings.getRecord_message_terms();
                    record_send = strings.getRecord_send();
                    record_message_re_record = strings.getRecord_message_re_record();
                }

                if (style != null) {
                    primaryBackgroundColor = style.getPrimaryBackgroundColor();
                    recordCountdownFontSize = style.getRecordCountdownFontSize();
                    recordSubTitleTextColor = style.getRecordSubTitleTextColor();
                    recordTitleTextColor = style.getRecordTitleTextColor();
                    recordDisclaimerTextColor = style.getRecordDisclaimerTextColor();
                    recordLargeFontSize = style.getRecordLargeFontSize();
                    recordDisclaimerFontSize = style.getRecordDisclaimerFontSize();
                    recordCountdownTextColor = style.getRecordCountdownTextColor();
                    recordMediumFontSize = style.getRecordMediumFontSize();
                    secondaryBackgroundColor = style.getSecondaryBackgroundColor();
                    privacyButtonTextColor = style.getPrivacyButtonTextColor();
                }
            }

            // Mask 200 is bits 3, 6 or 7: a new view model, a full refresh or a change in the
            // recordingStopped LiveData.
            if ((dirtyFlags & 200L) != 0) {
                // Sets values from the VM.
                if (vm != null) {
                    feature = vm.getFeature();
                }

                // Gets the feature description.
                feature_description = feature != null ? feature.getDescription() : null;
                // Determines feature visibility based on its description.
                featureVisible = feature_description != null;

                if ((dirtyFlags & 200L) != 0) {
                    // Bit 23 records that the feature is visible; together with bit 13 it triggers
                    // the re-read of recordingStopped in the 8396800 block further down.
                    dirtyFlags |= featureVisible ? 8388608L : 4194304L;
                }
            }

            // Sets the recorder.
            recorderVM = vm != null ? vm.getRecorder() : null;

            if ((dirtyFlags & 222L) != 0) {
                /* LiveData variables */
                LiveData<MicrophoneRecorderVM.RecorderState> recorderState = recorderVM != null ? recorderVM.getState() : null;

                // Registers slot 1 on the recorder state LiveData, so later changes come back
                // through onStatusChanged. A null argument removes whatever observer the slot held
                // before.
                updateLiveDataRegistration(1, recorderState);

                // Checks whether the recorder is active.
                isRecording = (recorderState != null ? recorderState.getValue() : null) == MicrophoneRecorderVM.RecorderState.RECORDING ? 1 : 0;

                if ((dirtyFlags & 202L) != 0) {
                    // Bit 13 (recording) or bit 12 (not recording). Bit 13 is also part of the
                    // 8396800 mask below.
                    dirtyFlags |= isRecording != 0 ? 8192L : 4096L;
                }

                if ((dirtyFlags & 214L) != 0) {
                    // Picks which progress source is read later. Bit 19 (recording) re-reads the
                    // recorder's recordingProgress; bit 18 (not recording) reads the view model's
                    // progress. Example: state is PAUSED and bit 2 fires, so mask 214 matches, bit
                    // 18 is set and slot 2 is read.
                    dirtyFlags = isRecording != 0 ? dirtyFlags | 524288L : dirtyFlags | 262144L;
                }
            }

            if ((dirtyFlags & 200L) != 0) {
                viewModelRecorderRecordingStopped = recorderVM != null ? recorderVM.getRecordingStopped() : null;

                // Slot 3 observes recordingStopped; changes come back through
                // onRecordingActiveChanged and set bit 3.
                updateLiveDataRegistration(3, viewModelRecorderRecordingStopped);

                // Checks whether recording has stopped.
                vMRecorderRecordingStopped = viewModelRecorderRecordingStopped != null ? viewModelRecorderRecordingStopped.getValue() : null;

                // safeUnbox turns a missing value into false, so an absent recorder counts as not
                // stopped.
                isRecordingStopped = ViewDataBinding.safeUnbox(vMRecorderRecordingStopped);

                if ((dirtyFlags & 200L) != 0) {
                    dirtyFlags = isRecordingStopped
                            ? dirtyFlags | 2048L | 131072L
                            : dirtyFlags | 1024L | 65536L;
                }

                // Example: stopped = true gives VISIBLE (0); stopped = false gives INVISIBLE (4),
                // which keeps the button's space in the layout.
                discardButtonVisibility = isRecordingStopped ? View.VISIBLE : View.INVISIBLE;

                // From here on the variable holds the inverse, "recording not stopped". Every
                // later use, including showCountdown and descriptionVisibility, depends on this
                // flipped meaning.
                isRecordingStopped = !isRecordingStopped;

                // Gets the visibility flag for the privacy message.
                privacyVisibility = isRecordingStopped ? View.GONE : View.VISIBLE;

                if ((dirtyFlags & 200L) != 0) {
                    dirtyFlags |= isRecordingStopped ? 32768L : 16384L;
                }

                // Gets the visibility flag for the "press to record" message.
                countdownVisibility = isRecordingStopped ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 225L) != 0) {
                // Slots 0 and 5 both come from the recorder's player. When either the recorder or
                // the player is null, both slots are registered with null, which removes their
                // earlier observers.
                PlaybackProgressModel playerPVM = recorderVM != null ? recorderVM.getPlayer() : null;
                LiveData<PlaybackEvent.PlaybackState> playerPlaybackState = null;
                LiveData<Boolean> playerIsPlaying = null;

                if (playerPVM != null) {
                    playerPlaybackState = playerPVM.getPlaybackState();
                    playerIsPlaying = playerPVM.getPlaying();
                }

                updateLiveDataRegistration(0, playerPlaybackState);
                updateLiveDataRegistration(5, playerIsPlaying);

                // Gets the playback state and playing state.
                pVMPlaybackState = playerPlaybackState != null ? playerPlaybackState.getValue() : null;
                /* Boolean variables */
                Boolean pVMIsPlaying = playerIsPlaying != null ? playerIsPlaying.getValue() : null;
                // A null playing value unboxes to false.
                isPlaying = ViewDataBinding.safeUnbox(pVMIsPlaying);
            }

            if ((dirtyFlags & 208L) != 0) {
                // Gets the record progress.
                recorderRecordingProgress = recorderVM != null ? recorderVM.getRecordingProgress() : null;

                updateLiveDataRegistration(4, recorderRecordingProgress);

                // A null progress unboxes to 0 on the next line, so formatProgress always receives
                // a number when the view model is present.
                recordingProgress = recorderRecordingProgress != null ? recorderRecordingProgress.getValue() : null;

                // Formats progress as text.
                final float recordingProgressValue = ViewDataBinding.safeUnbox(recordingProgress);
                formattedProgress = vm != null ? vm.formatProgress(recordingProgressValue) : null;
            }
        }

        // Bit 18 was set above only when the recorder is not in RECORDING state. Only then is the
        // view model's progress observed in slot 2 and read for the record button.
        if ((dirtyFlags & 262144L) != 0) {
            LiveData<Float> viewModelProgressData = vm != null ? vm.getProgress() : null;
            updateLiveDataRegistration(2, viewModelProgressData);
            viewModelProgress = viewModelProgressData != null ? viewModelProgressData.getValue() : null;
        }

        // 8396800 is bit 23 (feature visible) plus bit 13 (recording). The block reads
        // recordingStopped again and ends with the same flipped "not stopped" meaning as above.
        // When the LiveData is null it falls back to the value read earlier.
        if ((dirtyFlags & 8396800L) != 0) {
            if (recorderVM != null) {
                viewModelRecorderRecordingStopped = recorderVM.getRecordingStopped();
            }
            updateLiveDataRegistration(3, viewModelRecorderRecordingStopped);
            isRecordingStopped = ViewDataBinding.safeUnbox(viewModelRecorderRecordingStopped != null ? viewModelRecorderRecordingStopped.getValue() : vMRecorderRecordingStopped);
            if ((dirtyFlags & 200L) != 0) {
                dirtyFlags = isRecordingStopped ? dirtyFlags | 2048L | 131072L : dirtyFlags | 1024L | 65536L;
            }
            isRecordingStopped = !isRecordingStopped;
            if ((dirtyFlags & 200L) != 0) {
                dirtyFlags |= isRecordingStopped ? 32768L : 16384L;
            }
        }

        // Bit 19 means the recorder is recording. The progress shown on the record button then
        // comes from recordingProgress, which keeps its earlier value if the LiveData is null.
        if ((dirtyFlags & 524288L) != 0) {
            if (recorderVM != null) {
                recorderRecordingProgress = recorderVM.getRecordingProgress();
            }
            updateLiveDataRegistration(4, recorderRecordingProgress);
            if (recorderRecordingProgress != null) {
                recordingProgress = recorderRecordingProgress.getValue();
            }
        }

        if ((dirtyFlags & 202L) != 0) {
            // The countdown is shown while recording and not stopped.
            final boolean showCountdown = isRecording != 0 ? isRecordingStopped : false;
            if ((dirtyFlags & 202L) != 0) {
                dirtyFlags |= showCountdown ? 2097152L : 1048576L;
            }
            if (showCountdown) {
                progressVisibility = 0;
            }
        } else {
            progressVisibility = 0;
        }

        if ((dirtyFlags & 214L) != 0) {
            // Uses the recording progress while recording, otherwise the view model progress.
            recordButtonProgress = ViewDataBinding.safeUnbox(isRecording == 0 ? viewModelProgress : recordingProgress);
        }

        if ((dirtyFlags & 200L) != 0) {
            // Without a feature description the flag is forced to false, so descriptionVisibility
            // is GONE. With a description it is VISIBLE only while the recording is not stopped.
            if (!featureVisible) {
                isRecordingStopped = false;
            }
            if ((dirtyFlags & 200L) != 0) {
                dirtyFlags |= isRecordingStopped ? 512L : 256L;
            }
            descriptionVisibility = isRecordingStopped ? View.VISIBLE : View.GONE;
        }


// - U P D A T E   V I E W S
        if ((dirtyFlags & 128L) != 0) {
            // Sets click listeners.
            this.discardButton.setOnClickListener(discardClickListener);
            recordButton.setOnStartListener(recordStartListener);
            recordButton.setOnStopListener(recordStopListener);
            RecordButtonKt.setRippleColors(recordButton, buttonIconRes, -1, null);
            reRecordButton.setOnClickListener(reRecordClickListener);
            sendButton.setOnClickListener(sendClickListener);
        }
        // One mask covers all five visibilities because each depends only on recordingStopped and
        // the feature description.
        if ((dirtyFlags & 200L) != 0) {
            discardButton.setVisibility(discardButtonVisibility);
            buttonContainer.setVisibility(privacyVisibility);
            reRecordButton.setVisibility(privacyVisibility);
            descriptionText.setVisibility(descriptionVisibility);
            pressRecordText.setVisibility(countdownVisibility);
        }
        // Strings, colors and sizes change only with the view model itself (bit 6) or a full
        // refresh (bit 7), not with any LiveData update.
        if ((dirtyFlags & 192L) != 0) {
            ViewExtensionsKt.setBackgroundTintHex(this.discardButton, primaryColorName);
            ViewExtensionsKt.setBackgroundColorHex(this.recordContainer, primaryBackgroundColor);
            RecordButtonKt.applyBorderColor(this.recordButton, primaryColorName);
            RecordButtonKt.applyProgressFillColor(this.recordButton, primaryColorName);
            RecordButtonKt.setColorsFromStrings(this.recordButton, buttonIconRes, primaryColorName, secondaryBackgroundColor);
            // buttonState is the int from vm.getState(), or 0 without a view model. The same value
            // goes to the pause, play and stop tints.
            PlayAndProgressButtonBindingsKt.setPauseTint(this.playProgressButton, buttonState);
            PlayAndProgressButtonBindingsKt.setPlayTint(this.playProgressButton, buttonState);
            PlayAndProgressButtonBindingsKt.setStopTint(this.playProgressButton, buttonState);
            PlayAndProgressButtonBindingsKt.setProgressTintHex(this.playProgressButton, primaryColorName);
            TextBindingAdapters.setText(this.reRecordButton, record_message_re_record);
            AimButtonBindingsKt.setTextSize(this.reRecordButton, recordLargeFontSize);
            ViewExtensionsKt.setBackgroundTintHex(this.reRecordButton, primaryColorName);
            AimButtonBindingsKt.setTextColorsFromHex(this.reRecordButton, primaryColorName, privacyButtonTextColor);
            TextBindingAdapters.setText(this.sendButton, record_send);
            AimButtonBindingsKt.setTextSize(this.sendButton, recordLargeFontSize);
            ViewExtensionsKt.setBackgroundTintHex(this.sendButton, primaryColorName);
            AimButtonBindingsKt.setTextColorsFromHex(this.sendButton, primaryColorName, privacyButtonTextColor);
            TextBindingAdapters.setText(this.descriptionText, feature_description);
            ViewExtensionsKt.setTextColorHex(this.descriptionText, recordSubTitleTextColor);
            AimTextViewBindingsKt.setTextSize(this.descriptionText, recordMediumFontSize);
            TextBindingAdapters.setText(this.termsText, record_message_terms);
            ViewExtensionsKt.setTextColorHex(this.termsText, recordDisclaimerTextColor);
            AimTextViewBindingsKt.setTextSize(this.termsText, recordDisclaimerFontSize);
            ViewExtensionsKt.setTextColorHex(this.countdownText, recordCountdownTextColor);
            AimTextViewBindingsKt.setTextSize(this.countdownText, recordCountdownFontSize);
            TextBindingAdapters.setText(this.pressRecordText, record_press_record_start);
            ViewExtensionsKt.setTextColorHex(this.pressRecordText, recordTitleTextColor);
            AimTextViewBindingsKt.setTextSize(this.pressRecordText, recordLargeFontSize);
        }
        if ((dirtyFlags & 214L) != 0) {
            // Mask 214 covers recorder state changes (bit 1), view-model progress (bit 2) and
            // recording progress (bit 4), which are the inputs of recordButtonProgress.
            RecordButtonKt.setProgressValue(this.recordButton, recordButtonProgress);
        }
        if ((dirtyFlags & 225L) != 0) {
            // Driven by slots 0 and 5. A null player passes a null state and isPlaying = false.
            PlayAndProgressButtonBindingsKt.setState(this.playProgressButton, pVMPlaybackState, isPlaying);
        }
        if ((dirtyFlags & 208L) != 0) {
            // formattedProgress is null when the view model is null, and that null is what setText
            // receives.
            TextBindingAdapters.setText(this.countdownText, formattedProgress);
        }
        if ((dirtyFlags & 202L) != 0) {
            // countdownText uses progressVisibility, which depends on both isRecording and the
            // "not stopped" flag.
            this.countdownText.setVisibility(progressVisibility);
        }
    }

    /**
     * Sets the view model.
     * @param vm the view model.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is accepted. Any other id, or a variable that cannot be cast to
        // RecordMessageFragmentVM, is not stored; the id case returns false.
        if (BR.viewModel == variableId) {
            setViewModel((RecordMessageFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable final RecordMessageFragmentVM vm) {
        // The field is written outside the lock; only the dirty bit below is set under it.
        this.viewModel = vm;
        synchronized(this) {
            // Bit 6 is part of every view-model mask, so the next pass re-reads everything taken
            // from the new view model and re-registers all LiveData slots.
            mDirtyFlags |= 1L << 6;
        }
        notifyPropertyChanged(BR.viewModel);
        // Schedules the rebinding pass; the dirty bit set above makes sure that pass recomputes
        // the values taken from the view model.
        super.requestRebind();
    }
// - Binding methods

    /**
     * Updates the state property.
     * @return bool.
     */
    private boolean onRecordStateChanged(final MutableLiveData<PlaybackEvent.PlaybackState> observable, final int fieldId) {
        final boolean updated;
        // LiveData changes report BR._all. Any other field id returns false, and no rebinding is
        // requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                // Bit 0 is slot 0, the player's playback state, which feeds the playProgressButton
                // update under mask 225.
                mDirtyFlags |= 1L << 0;
            }
            updated = true;
        }
        else {
            updated = false;
        }
        return updated;
    }

    /**
     * Updates the onStatusChanged property.
     * @return bool.
     */
    private boolean onStatusChanged(final MutableLiveData<MicrophoneRecorderVM.RecorderState> observable, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                // Bit 1 is slot 1, the recorder state. It falls under masks 202, 214 and 222, so
                // countdown visibility, record-button progress and the choice of progress source
                // are recomputed.
                mDirtyFlags |= 1L << 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 2, the view model's progress, which is registered only while the recorder is
     * not recording. Bit 2 makes mask 214 refresh the record button's progress.
     */
    private boolean onProgressChanged(final MutableLiveData<Float> observable, final int fieldId) {
        final boolean updated;
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 1L << 2;
            }
            updated = true;
        }
        else {
            updated = false;
        }
        return updated;
    }

    /**
     * Handles slot 3, the recorder's recordingStopped LiveData. Bit 3 is in masks 200, 202 and
     * 222, so the discard, re-record, description, press-record and countdown visibilities are
     * recomputed.
     */
    private boolean onRecordingActiveChanged(final MutableLiveData<Boolean> observable, final int fieldId) {
        final boolean updated;
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 1L << 3;
            }
            updated = true;
        }
        else {
            updated = false;
        }
        return updated;
    }

    /**
     * Handles slot 4, the recorder's recording progress. Bit 4 is in masks 208 and 214, so the
     * countdown text and the record button's progress are refreshed.
     */
    private boolean onSizeChanged(final MutableLiveData<Float> observable, final int fieldId) {
        final boolean updated;
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 1L << 4;
            }
            updated = true;
        }
        else {
            updated = false;
        }
        return updated;
    }

    /**
     * Handles slot 5, the player's playing flag. Bit 5 is in mask 225, so playProgressButton's
     * state is set again together with the playback state.
     */
    private boolean onPlayingChanged(final MutableLiveData<Boolean> observable, final int fieldId) {
        final boolean updated;
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 1L << 5;
            }
            updated = true;
        }
        else {
            updated = false;
        }
        return updated;
    }
}
