/*
 * Maps speech recognizer callbacks onto the dialog's own fields: ready and end-of-speech start and
 * stop the pulse on its background image, and both results and errors end by dismissing the
 * dialog. No search is posted when the dialog's cancelled flag is set.
 */
package unnamed;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import com.ralravel.tv.smartv.dialog.VoiceDialogFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Listens for VoiceDialogFragment: the background pulses while the user speaks, and the first
 * recognized text is posted as a search (TextHolder) unless the dialog was cancelled.
 */
public class VoiceRecognitionListener implements RecognitionListener {
    public final VoiceDialogFragment dialog;

    public VoiceRecognitionListener(VoiceDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        // The null check skips the pulse when the dialog holds no background image view.
        if (dialog.mImgVoiceBg != null) {
            dialog.mImgVoiceBg.startAnimation(dialog.pulseAnimation);
        }
    }

    @Override
    public void onEndOfSpeech() {
        if (dialog.mImgVoiceBg != null) {
            dialog.mImgVoiceBg.clearAnimation();
        }
    }

    @Override
    public void onError(int error) {
        // Any error code closes the dialog without posting a search.
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // A missing or empty list posts nothing, as does a cancelled dialog.
        if (!dialog.cancelled && texts != null && !texts.isEmpty()) {
            EventBus.getDefault().post(new TextHolder(texts.get(0)));
        }
        // Dismissal follows whether or not a search was posted; the state-loss variant still runs
        // after the dialog's state is saved.
        dialog.dismissAllowingStateLoss();
    }

    /**
     * The remaining callbacks are required by the interface and ignore their input.
     */
    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
