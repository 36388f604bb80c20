/*
 * Picks the audio output route from headset state and reports each change to one listener, and
 * also tracks audio focus for a call. startMonitor seeds the wired and SCO flags from AudioManager
 * and registers a receiver. Each broadcast updates one flag and then recomputes the route in
 * updateAudioRoute. That method also sets the speakerphone and publishes the Bluetooth flag to
 * WebRtcAudioManager.sIsBlueToothConnected. Focus changes are forwarded raw to the listener and
 * are also folded into interrupted and resumed events.
 */
package org.webrtc.ali.aio.rtc_voiceengine;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.alivc.rtc.AliRtcEngine.AliRtcAudioRouteType;

import org.webrtc.aio.utils.AlivcLog;
import org.webrtc.ali.aio.ContextUtils;

/**
 * Audio route and focus on Android's AudioManager. The route is Bluetooth when a Bluetooth headset
 * or SCO link is up, else the wired headset when one is plugged, else the default device
 * (speakerphone or earpiece); the speakerphone is on only for the last. Each change of route is
 * reported as an AliRtcAudioRouteType value. Called on the main thread (WebRtcAudioManager posts
 * there), where the receiver and focus callbacks run too.
 */
public class AliRtcAudioRouteManager {

    private static final String TAG = "AliRtcAudioRouteManager";

    /**
     * The output used when neither a Bluetooth nor a wired headset is connected.
     */
    public enum AudioDevice {
        SPEAKER_PHONE,
        EARPIECE
    }

    public interface IAudioDeviceEventListener {
        /**
         * audioRouteType is the getValue() of the new AliRtcAudioRouteType.
         */
        void onAudioRouteChanged(int audioRouteType);

        void onAudioInterrupted(boolean isInterrupted);

        /**
         * newFocus is the raw AudioManager focus change code.
         */
        void onAudioFocusChanged(int newFocus);
    }

    private final AudioManager mAudioManager;
    private IAudioDeviceEventListener mListener;

    private AudioDevice mDefaultAudioDevice = AudioDevice.SPEAKER_PHONE;
    private boolean mWiredHeadsetPlugged = false;
    /**
     * Assumed true until a plug broadcast says otherwise, so a headset seeded from
     * isWiredHeadsetOn counts as having a microphone.
     */
    private boolean mWiredHeadsetHasMic = true;
    private boolean mBluetoothHeadsetConnected = false;
    private boolean mBluetoothScoConnected = false;
    // -1 until a route is reported, so the first one always is.
    private int mCurrentRoute = -1;

    private BroadcastReceiver mReceiver;
    private AudioManager.OnAudioFocusChangeListener mFocusChangeListener;
    private boolean mInterrupted = false;

    public AliRtcAudioRouteManager() {
        // ContextUtils.initialize must be called first; with no context stored, this throws
        // NullPointerException.
        mAudioManager = (AudioManager) ContextUtils.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setAudioDeviceEventListener(IAudioDeviceEventListener listener) {
        mListener = listener;
    }

    public void setDefaultAudioDevice(AudioDevice device) {
        AlivcLog.i(TAG, "setDefaultAudioDevice: " + device);
        mDefaultAudioDevice = device;
        // Applied at once, even before startMonitor. For example, with no headset known, EARPIECE
        // turns the speakerphone off and reports the Earpiece route.
        updateAudioRoute();
    }

    /** Watches wired and Bluetooth headsets from their current state on. */
    public void startMonitor() {
        // A second call is ignored, so the receiver is registered only once.
        if (mReceiver != null) {
            return;
        }
        AlivcLog.i(TAG, "startMonitor");
        // Seeded before registering, so the first route computed below already reflects a wired
        // headset or SCO link that is up.
        mWiredHeadsetPlugged = mAudioManager.isWiredHeadsetOn();
        mBluetoothScoConnected = mAudioManager.isBluetoothScoOn();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onDeviceIntent(intent);
            }
        };
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        ContextUtils.getApplicationContext().registerReceiver(mReceiver, filter);
        // Always reports here after stopMonitor or on first use, because mCurrentRoute is -1 at
        // that point.
        updateAudioRoute();
    }

    public void stopMonitor() {
        if (mReceiver == null) {
            return;
        }
        AlivcLog.i(TAG, "stopMonitor");
        ContextUtils.getApplicationContext().unregisterReceiver(mReceiver);
        mReceiver = null;
        // With the route forgotten, the next startMonitor reports its route even if it is
        // unchanged; the device flags keep their values.
        mCurrentRoute = -1;
    }

    private void onDeviceIntent(Intent intent) {
        String action = intent.getAction();
        AlivcLog.i(TAG, "onReceive: " + action);
        if (AudioManager.ACTION_HEADSET_PLUG.equals(action)) {
            // In the plug broadcast, state 1 means plugged and microphone 1 means the headset has
            // a microphone; a missing microphone extra counts as present.
            mWiredHeadsetPlugged = intent.getIntExtra("state", 0) == 1;
            mWiredHeadsetHasMic = intent.getIntExtra("microphone", 1) == 1;
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // Only STATE_CONNECTED counts; the connecting and disconnecting states read as
            // disconnected.
            mBluetoothHeadsetConnected = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
                    BluetoothProfile.STATE_DISCONNECTED) == BluetoothProfile.STATE_CONNECTED;
        } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
            mBluetoothScoConnected = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE,
                    AudioManager.SCO_AUDIO_STATE_DISCONNECTED) == AudioManager.SCO_AUDIO_STATE_CONNECTED;
        }
        // Every received action recomputes the route; an unchanged route is not reported again.
        updateAudioRoute();
    }

    private void updateAudioRoute() {
        boolean bluetooth = mBluetoothHeadsetConnected || mBluetoothScoConnected;
        // Written on every recompute, whether or not the route changes.
        WebRtcAudioManager.sIsBlueToothConnected = bluetooth;
        AliRtcAudioRouteType route;
        if (bluetooth) {
            route = AliRtcAudioRouteType.AliRtcAudioRouteType_BlueTooth;
        } else if (mWiredHeadsetPlugged) {
            route = mWiredHeadsetHasMic ? AliRtcAudioRouteType.AliRtcAudioRouteType_Headset
                    : AliRtcAudioRouteType.AliRtcAudioRouteType_HeadsetNoMic;
        } else if (mDefaultAudioDevice == AudioDevice.SPEAKER_PHONE) {
            route = AliRtcAudioRouteType.AliRtcAudioRouteType_Speakerphone;
        } else {
            route = AliRtcAudioRouteType.AliRtcAudioRouteType_Earpiece;
        }
        // Example: a wired headset plugged in while the default is SPEAKER_PHONE gives the Headset
        // route with the speaker off; unplugging it gives Speakerphone and turns the speaker on.
        boolean speakerOn = route == AliRtcAudioRouteType.AliRtcAudioRouteType_Speakerphone;
        // Changed only when it differs, so repeated recomputes leave AudioManager alone.
        if (mAudioManager.isSpeakerphoneOn() != speakerOn) {
            mAudioManager.setSpeakerphoneOn(speakerOn);
        }
        // Routes are compared by their int value; the listener, if set, is told once per change.
        if (route.getValue() != mCurrentRoute) {
            mCurrentRoute = route.getValue();
            AlivcLog.i(TAG, "audio route changed to " + route);
            if (mListener != null) {
                mListener.onAudioRouteChanged(mCurrentRoute);
            }
        }
    }

    /** Requests focus for a call; a transient loss is an interruption, which ends on regain. */
    public void registerAudioFocusChangeListener() {
        // Created once and reused, so abandonAudioFocus receives the same object that requested
        // focus.
        if (mFocusChangeListener == null) {
            mFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    onFocusChange(focusChange);
                }
            };
        }
        // Each call requests focus again; the result is only logged, and a refusal changes nothing
        // here.
        int result = mAudioManager.requestAudioFocus(mFocusChangeListener,
                AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
        AlivcLog.i(TAG, "requestAudioFocus result: " + result);
    }

    public void unRegisterAudioFocusChangeListener() {
        if (mFocusChangeListener == null) {
            return;
        }
        int result = mAudioManager.abandonAudioFocus(mFocusChangeListener);
        AlivcLog.i(TAG, "abandonAudioFocus result: " + result);
        mFocusChangeListener = null;
        // Reset so the next session starts uninterrupted; no onAudioInterrupted(false) is sent for
        // an interruption that is still open.
        mInterrupted = false;
    }

    private void onFocusChange(int focusChange) {
        AlivcLog.i(TAG, "onAudioFocusChange: " + focusChange);
        // Without a listener, the interruption state is not updated either.
        if (mListener == null) {
            return;
        }
        mListener.onAudioFocusChanged(focusChange);
        // Only a transient loss starts an interruption, and only a full gain ends it; other codes,
        // such as a permanent loss or a duck, are only forwarded. Example: LOSS_TRANSIENT,
        // LOSS_TRANSIENT, GAIN reports interrupted true once and false once.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && !mInterrupted) {
            mInterrupted = true;
            mListener.onAudioInterrupted(true);
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN && mInterrupted) {
            mInterrupted = false;
            mListener.onAudioInterrupted(false);
        }
    }
}
