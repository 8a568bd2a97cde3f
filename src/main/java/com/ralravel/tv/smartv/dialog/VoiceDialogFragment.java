/*
 * Shows a speech input dialog and runs a SpeechRecognizer while the fragment is started. onCreate
 * asks recognizer services for their preferred language through an ordered broadcast.
 * LanguageReceiver receives the answer and updates the label directly if the views are bound, or
 * stores the text for onCreateDialog to apply. onStart builds a fresh recognizer with a
 * VoiceRecognitionListener and starts listening, and onDestroy releases it. Clicking the settings
 * link cancels recognition, closes the dialog and opens the voice settings screen.
 */
package com.ralravel.tv.smartv.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralravel.tv.androidtv2.R;

import java.util.List;
import java.util.Locale;

import unnamed.ConfirmDialogFragment;
import unnamed.StringUtils;
import unnamed.VoiceRecognitionListener;

public class VoiceDialogFragment extends ConfirmDialogFragment implements View.OnClickListener {
    public TextView mTvLanguage;
    /**
     * Empty until the language broadcast answers; it lets an answer that arrives before
     * onCreateDialog still reach the label.
     */
    public String languageText = "";
    public Animation pulseAnimation;
    public TextView mTvVoiceSetting;
    public ImageView mImgVoiceBg;

    public SpeechRecognizer speechRecognizer;
    public RecognitionListener recognitionListener;
    /**
     * Set in onClick before the recognizer is cancelled; nothing in this class resets it.
     */
    public boolean cancelled;

    /**
     * The explicit component targets a voice search preferences screen in one package;
     * onCreateDialog shows the link only when this intent resolves.
     */
    public final Intent createVoiceSettingsIntent() {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setClassName("com.google.android.googlequicksearchbox", "com.google.android.voicesearch.VoiceSearchPreferences");
        return intent;
    }

    @Override
    public void onClick(View v) {
        cancelled = true;
        speechRecognizer.cancel();
        // Dismisses only when the dialog is still showing; the state-loss variant avoids an
        // exception when the fragment state has already been saved.
        if (getDialog() != null && getDialog().isShowing()) {
            dismissAllowingStateLoss();
        }
        startActivity(createVoiceSettingsIntent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent languageIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
        // This receiver runs last in the ordered broadcast, so it sees the result extras set by
        // recognizer services; the call passes an initial code of -1 and no initial data or
        // extras.
        getActivity().sendOrderedBroadcast(languageIntent, null, new LanguageReceiver(), null, -1, null, null);
    }

    public class LanguageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getResultExtras(true) gives an empty bundle when no service replied, so language is
            // null and nothing changes. For example, "en-US" under an English default locale
            // produces "(English)".
            String language = getResultExtras(true).getString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE);
            if (!TextUtils.isEmpty(language)) {
                Locale locale = Locale.forLanguageTag(language);
                // mTvLanguage stays null until ButterKnife binds it in onCreateDialog, so an early
                // answer is kept only in languageText.
                if (mTvLanguage != null) {
                    mTvLanguage.setText(StringUtils.of("(").append(locale.getDisplayLanguage()).append(")").toString());
                }
                languageText = StringUtils.of("(").append(locale.getDisplayLanguage()).append(")").toString();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_voice, null);
        ButterKnife.bind(this, view);
        // Shows any language text that has already arrived; later answers update the view directly
        // through LanguageReceiver.
        mTvLanguage.setText(languageText);
        List<ResolveInfo> activities = getActivity().getPackageManager().queryIntentActivities(createVoiceSettingsIntent(), PackageManager.MATCH_DEFAULT_ONLY);
        boolean showVoiceSetting = activities.size() > 0;
        // The click listener is attached only when an activity resolves the settings intent;
        // otherwise the link is hidden, so onClick never starts an intent that does not resolve.
        if (showVoiceSetting) {
            mTvVoiceSetting.setOnClickListener(this);
        } else {
            mTvVoiceSetting.setVisibility(View.GONE);
        }
        pulseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.voice_bg_anim);
        // Once started, the animation plays back and forth without end.
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogTheme);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (speechRecognizer != null) {
                // destroy may throw IllegalArgumentException, which is logged so that fragment
                // teardown completes.
                speechRecognizer.destroy();
            }
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // A new recognizer is created on each start, replacing the previous one. Any failure
            // closes the dialog.
            if (speechRecognizer != null) {
                speechRecognizer.destroy();
                speechRecognizer = null;
            }
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getActivity());
            recognitionListener = new VoiceRecognitionListener(this);
            speechRecognizer.setRecognitionListener(recognitionListener);
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // These extras use the string values of RecognizerIntent's free-form language model
            // and calling-package key.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "free_form");
            intent.putExtra("calling_package", getActivity().getPackageName());
            speechRecognizer.startListening(intent);
        } catch (Exception e1) {
            e1.printStackTrace();
            dismissAllowingStateLoss();
        }
    }


}
