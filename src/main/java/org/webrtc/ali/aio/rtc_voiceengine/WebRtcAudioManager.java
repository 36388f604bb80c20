/*
 * Bridges a native audio manager to Android's AudioManager. The native side holds the handle kept
 * in mNativeAudioManager, and that handle is the last argument of every native call. Most control
 * methods post a task to a main-looper Handler and return 0 at once, so failures are only logged
 * and never reach the caller. init starts route monitoring once, and dispose stops it and tears
 * down earback. getAudioFeatures, getAudioRecordParameters and getAudioPlayoutParameters compute
 * capabilities and buffer sizes and push them to native code; the last two read the low-latency
 * flags, so those flags are false unless getAudioFeatures has already run. Route, interruption and
 * focus events from the route manager are forwarded to native code.
 */
package org.webrtc.ali.aio.rtc_voiceengine;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alivc.rtc.AliRtcEngine.AliRtcAudioRouteType;

import org.webrtc.aio.utils.AlivcLog;
import org.webrtc.ali.aio.ContextUtils;
import org.webrtc.ali.aio.rtc_voiceengine.audio.HardwareEarbackManager;

/**
 * Registers itself as the route manager's listener, so every device event reaches native code
 * through the on* callbacks at the end of the class.
 */
public class WebRtcAudioManager implements AliRtcAudioRouteManager.IAudioDeviceEventListener {
	private static final String TAG = "WebRtcAudioManager";

	/**
	 * 16-bit PCM gives 2 bytes per sample per channel, which turns byte counts from AudioTrack and
	 * AudioRecord into frame counts.
	 */
	private static final int BITS_PER_SAMPLE = 16;
	/**
	 * Frames per buffer used when the platform property is absent or the platform is older than
	 * JELLY_BEAN_MR1.
	 */
	private static final int DEFAULT_FRAME_PER_BUFFER = 256;
	/**
	 * Minimum native output buffer length in milliseconds: at 48000 Hz, a reported 192 frames
	 * lasts 4 ms, so it is raised to 480 frames.
	 */
	private static final int MIN_NATIVE_OUTPUT_BUFFER_IN_MS  = 10;

	/**
	 * Indexed by the AudioManager mode value from 0 to 3 and used only to make the log in init
	 * readable.
	 */
	private static final String[] AUDIO_MODES = new String[] {
	    "MODE_NORMAL", "MODE_RINGTONE", "MODE_IN_CALL", "MODE_IN_COMMUNICATION"
	};

	private final long mNativeAudioManager;
	private final AudioManager mAudioManager;

	private boolean mInitialized = false;
	private int mSampleRate;
	private int mOutputChannels;
	private int mInputChannels;
	private int mOutputBufferSize;
	private int mInputBufferSize;

	/**
	 * Last earback state requested; it is written inside the posted task in enableHardwareEarback
	 * and read by resetHardwareEarback and onAudioRouteChanged to decide whether to enable earback
	 * again.
	 */
	private boolean mEnableHardwareEarback = false;

	private AliRtcAudioRouteManager mAliRtcAudioRouteManager;

	/**
	 * These four capability flags are set only by getAudioFeatures; until it runs, or when the
	 * brand check skips probing, they stay false.
	 */
	private boolean mHardwareAEC;
	private boolean mLowLatencyOutput;
	private boolean mLowLatencyInput;
	private boolean mProAudio;
	private boolean mUseJavaClass;

	/**
	 * Bound to the main looper; tasks posted through it run one at a time in the order they were
	 * posted, so an enable posted after init runs after it.
	 */
	private Handler mHandler;

	/**
	 * Mode most recently passed to setAudioMode, even when Bluetooth forced a different mode onto
	 * the system.
	 */
	public static int sMode = AudioManager.MODE_IN_COMMUNICATION;
	/**
	 * Fraction of the maximum stream volume kept as a floor, set from tenths in
	 * InternalSetMinVolumeThreshold.
	 */
	public static float sMinVolumeThreshold = 0.00f;
	/**
	 * When true, setAudioMode forces MODE_IN_COMMUNICATION and the volume floor leaves the music
	 * stream's level as it is.
	 */
	public static boolean sIsBlueToothConnected = false;

	/**
	 * Called with the native handle; the route manager gets its listener before any posted work
	 * can run.
	 */
	WebRtcAudioManager(long nativeAudioManager) {
		AlivcLog.i(TAG, "WebRtcAudioManager ctor " + WebRtcAudioUtils.getThreadInfo());
		mNativeAudioManager = nativeAudioManager;
		mAudioManager = (AudioManager) ContextUtils.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		mAliRtcAudioRouteManager = new AliRtcAudioRouteManager();
		mAliRtcAudioRouteManager.setAudioDeviceEventListener(this);
		mHandler = new Handler(Looper.getMainLooper());
		// The earback init only runs later on the main thread, even when the constructor itself
		// runs there.
		initHardwareEarback();
	}

	/*通过rtc init hear back manager，只需要这个函数init*/
	private void initHardwareEarback() {
		// Cleared synchronously, so a reset or route change seen before any enable request does
		// nothing.
		mEnableHardwareEarback = false;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					HardwareEarbackManager.getInstance(ContextUtils.getApplicationContext()).init();
				} catch (Exception e) {
					AlivcLog.e(TAG, "init HardwareEarbackManager Init error: " + e.getMessage());
				}
			}
		});
	}

	/**
	 * Runs on the calling thread, unlike the other earback methods, and can see the manager before
	 * the posted init has run.
	 */
	private boolean isHardwareEarbackSupported() {
		return HardwareEarbackManager.getInstance(ContextUtils.getApplicationContext()).isHardwareEarbackSupported();
	}

	private int enableHardwareEarback(final boolean enable) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// The flag is set before the delegate call, so it keeps the request even if
					// that call throws.
					mEnableHardwareEarback = enable;
					HardwareEarbackManager.getInstance(ContextUtils.getApplicationContext()).enableHardwareEarback(enable);
				} catch (Exception e) {
					AlivcLog.e(TAG, "init HardwareEarbackManager enableHardwareEarback error: " + e.getMessage());
				}
			}
		});
		return 0;
	}

	private int setHardwareEarbackVolume(final int volume) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					HardwareEarbackManager.getInstance(ContextUtils.getApplicationContext()).setHardwareEarbackVolume(volume);
				} catch (Exception e) {
					AlivcLog.e(TAG, "init HardwareEarbackManager setHardwareEarbackVolume error: " + e.getMessage());
				}
			}
		});
		return 0;
	}

	/* 重拔插耳机 */
	private int resetHardwareEarback() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// The flag is read on the main thread, after any enable request posted earlier
					// has updated it; turning earback off and back on only happens when it was
					// enabled.
					if (mEnableHardwareEarback) {
						HardwareEarbackManager.getInstance(ContextUtils.getApplicationContext()).enableHardwareEarback(false);
						HardwareEarbackManager.getInstance(ContextUtils.getApplicationContext()).enableHardwareEarback(true);
					}
				} catch (Exception e) {
					AlivcLog.e(TAG, "init HardwareEarbackManager resetHardwareEarback error: " + e.getMessage());
				}
			}
		});

		return 0;
	}

	private void destroyHardwareEarback() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					HardwareEarbackManager.getInstance(ContextUtils.getApplicationContext()).destroy();
				} catch (Exception e) {
					AlivcLog.e(TAG, "init HardwareEarbackManager Destroy error: " + e.getMessage());
				}
			}
		});
	}

 	/**
 	 * value is in tenths of the maximum volume, so 5 means 50%; the work runs on the main thread
 	 * and any exception is dropped without a log.
 	 */
 	public void setMinVolumeThreshold(final int value)
	{
		AlivcLog.i(TAG, "setMinVolumeThreshold start, value " + value);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					InternalSetMinVolumeThreshold(value);
				} catch (Exception e) {
				}
			}
		});
		AlivcLog.i(TAG, "setMinVolumeThreshold end");
	}

	public void InternalSetMinVolumeThreshold(int value)
	{
		AlivcLog.i(TAG, "InternalSetMinVolumeThreshold start, value " + value);
		// Computed in double and then narrowed, so value 5 gives 0.5f; the field is static and
		// shared by every instance.
		WebRtcAudioManager.sMinVolumeThreshold = (float)(value * 0.1);
		int currentVolume;
		int setVolume;
		int maxVolume;
		if (mAudioManager == null) {
			return;
		}
		// MODE_NORMAL plays through the music stream; other modes use the voice call stream unless
		// Bluetooth is connected.
		if (mAudioManager.getMode() == AudioManager.MODE_NORMAL) {
			maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// With a maximum of 15 and a threshold of 0.5, (int)7.5 gives 7; a current volume of 4
			// is raised to 7, while 9 stays as it is, so volume is only ever raised here.
			setVolume = (int)(maxVolume * sMinVolumeThreshold);
			AlivcLog.i(TAG, "STREAM_MUSIC, maxVolume = " + maxVolume + ", currentVolume = " + currentVolume + "，setVolume = " + setVolume);
			if (currentVolume < setVolume) {
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVolume, 0);
				currentVolume = setVolume;
			}
		} else {
			// On Bluetooth the music stream is set again to its own current level, with no floor
			// applied.
			if (WebRtcAudioManager.sIsBlueToothConnected) {
					currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					AlivcLog.i(TAG, "isBluetoothScoOn, STREAM_MUSIC, currentVolume = " + currentVolume + ", mode = " + mAudioManager.getMode());
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
			} else {
				// Same floor rule as the music branch, applied to the voice call stream.
				maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
				currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
				setVolume = (int)(maxVolume * sMinVolumeThreshold);
				AlivcLog.i(TAG, "STREAM_VOICE_CALL,  maxVolume = " + maxVolume + ", currentVolume = " + currentVolume + ", setVolume = " + setVolume);
				if (currentVolume < setVolume) {
					mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, setVolume, 0);
					currentVolume = setVolume;
				}
			}
		}
		AlivcLog.i(TAG, "InternalSetMinVolumeThreshold end");
	}

	/**
	 * Runs on the caller's thread, unlike most controls here; the system mode is written only when
	 * it differs from the mode being applied.
	 */
	public void setAudioMode(final int mode)
	{
		AlivcLog.i(TAG, "setMode start, mode " + mode);
		int currentMode = mAudioManager.getMode();
		int setMode = mode;
		if (null != mAudioManager) {
			if (WebRtcAudioManager.sIsBlueToothConnected) {
				// Bluetooth overrides the request, so for example MODE_NORMAL becomes
				// MODE_IN_COMMUNICATION while the requested value is still kept in sMode.
				setMode = AudioManager.MODE_IN_COMMUNICATION;
				AlivcLog.i(TAG, "setMode need set to MODE_IN_COMMUNICATION, audioManager.isBluetoothScoOn() is true");
			}
			if (currentMode != setMode) {
				mAudioManager.setMode(setMode);
				AlivcLog.i(TAG, "setMode, currentMode: " + currentMode + ", setMode: " + setMode);
			}
			sMode = mode;
		}
		AlivcLog.i(TAG, "setMode end");
	}

	/**
	 * Registration with the route manager happens later on the main thread; the 0 returned says
	 * nothing about whether it worked.
	 */
	public int RequestAudioFocus()
	{
		AlivcLog.i(TAG, "RequestAudioFocus");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					mAliRtcAudioRouteManager.registerAudioFocusChangeListener();
				} catch (Exception e) {
					AlivcLog.e(TAG, "registerAudioFocusChangeListener error: " + e.getMessage());
				}
			}
		});
		return 0;
	}

	public int AbandonAudioFocus()
	{
		AlivcLog.i(TAG, "AbandonAudioFocus");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					mAliRtcAudioRouteManager.unRegisterAudioFocusChangeListener();
				} catch (Exception e) {
					AlivcLog.e(TAG, "unRegisterAudioFocusChangeListener error: " + e.getMessage());
				}
			}
		});
		return 0;

	}

	/**
	 * Only when the speakerphone is on, it is switched off and straight back on; when it is off
	 * nothing changes.
	 */
	private void resetSpeakerphone()
	{
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					boolean isSpeakerphoneOnOld;

					isSpeakerphoneOnOld = mAudioManager.isSpeakerphoneOn();
					if (isSpeakerphoneOnOld) {
						mAudioManager.setSpeakerphoneOn(!isSpeakerphoneOnOld);
						mAudioManager.setSpeakerphoneOn(isSpeakerphoneOnOld);
					}
				} catch (Exception e) {
					AlivcLog.e(TAG, "resetSpeakerphone error: " + e.getMessage());
				}
			}
		});
	}

	/**
	 * true makes the speaker the default device and false makes the earpiece the default; the
	 * choice is applied on the main thread.
	 */
	private void enableSpeakerphone(final boolean enable)
	{
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (mAliRtcAudioRouteManager != null) {
						if (enable) {
							mAliRtcAudioRouteManager.setDefaultAudioDevice(AliRtcAudioRouteManager.AudioDevice.SPEAKER_PHONE);
						} else {
							mAliRtcAudioRouteManager.setDefaultAudioDevice(AliRtcAudioRouteManager.AudioDevice.EARPIECE);
						}
					}
				} catch (Exception e) {
					AlivcLog.e(TAG, "enableSpeakerphone error: " + e.getMessage());
				}
			}
		});
	}

	/**
	 * Monitoring starts on the main thread; init calls this once it has marked itself initialized.
	 */
	private int startAudioRouter()
	{
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					mAliRtcAudioRouteManager.startMonitor();
				} catch (Exception e) {
					AlivcLog.e(TAG, "startAudioRouter error: " + e.getMessage());
				}
			}
		});

		return 0;
	}

	/**
	 * Posted like startAudioRouter, so it runs after any start task still waiting in the queue.
	 */
	private int stopAudioRouter()
	{
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					mAliRtcAudioRouteManager.stopMonitor();
				} catch (Exception e) {
					AlivcLog.e(TAG, "stopAudioRouter error: " + e.getMessage());
				}
			}
		});

		return 0;
	}

	/**
	 * Repeated calls return true without starting the router again; the first call logs the
	 * current mode, then posts the router start.
	 */
	private boolean init() {
		AlivcLog.i(TAG, "init" + WebRtcAudioUtils.getThreadInfo());
		if (mInitialized) {
			return true;
		}

		// newer platforms report modes beyond the named ones
		int currentMode = mAudioManager.getMode();
		// Values from 0 to 3 print by name, and any other value prints as a number.
		String modeName = (currentMode >= 0 && currentMode < AUDIO_MODES.length)
				? AUDIO_MODES[currentMode] : String.valueOf(currentMode);
		AlivcLog.i(TAG, "audio mode is: "
				  + modeName);
		mInitialized = true;
		startAudioRouter();
		return true;
	}

	/**
	 * Does nothing unless init ran; mInitialized is left set, and stopping and destroying are both
	 * posted to the main thread.
	 */
	private void dispose() {
		AlivcLog.i(TAG, "dispose" + WebRtcAudioUtils.getThreadInfo());
		if (!mInitialized)
			return;
		stopAudioRouter();
		destroyHardwareEarback();
	}

	/**
	 * Returns the live system mode; sMode is only logged beside it.
	 */
	private int getAudioMode() {
		AlivcLog.i(TAG,  "getAudioMode start");
		int audioMode = mAudioManager.getMode();
		AlivcLog.i(TAG,  "getAudioMode end, audioMode: " + audioMode + ", sMode: " + sMode);
		return audioMode;
	}

	private boolean hasAudioRecordPermission() {
		return WebRtcAudioUtils.hasPermission(ContextUtils.getApplicationContext(), android.Manifest.permission.RECORD_AUDIO);
	}

	/**
	 * Flags are cleared first, so a device whose Build.BRAND equals "alps" sends four false values
	 * to native code.
	 */
	private void getAudioFeatures() {
		mHardwareAEC = false;
		mLowLatencyOutput = false;
		mLowLatencyInput = false;
		mProAudio = false;
		String brand = Build.BRAND;
		if (!brand.equals("alps")) {
			mHardwareAEC = isAcousticEchoCancelerSupported();
			mLowLatencyOutput = isLowLatencyOutputSupported();
			mLowLatencyInput = isLowLatencyInputSupported();
			mProAudio = isProAudioSupported();
		}
		nativeCacheAudioFeatures(
				mHardwareAEC, mLowLatencyOutput, mLowLatencyInput, mProAudio, mNativeAudioManager);
	}

	/**
	 * The channel count is taken as given; the sample rate is either the caller's rate, also
	 * recorded in WebRtcAudioUtils, or the device output rate.
	 */
	private void getAudioRecordParameters(boolean isUseJavaAudioClass, boolean manualConfigSampleRate, int inputSampleRate, int channels) {
		mInputChannels = channels;
		if (manualConfigSampleRate) {
			// mSampleRate is shared with getAudioPlayoutParameters, so whichever of the two runs
			// last sets its value.
			mSampleRate = inputSampleRate;
			WebRtcAudioUtils.setManualConfigSampleRate(manualConfigSampleRate, mSampleRate);
		} else {
			mSampleRate = getNativeOutputSampleRate();
		}

		// Low-latency input reuses the output frames-per-buffer property; otherwise the buffer is
		// AudioRecord's minimum in frames.
		mInputBufferSize = mLowLatencyInput ? getLowLatencyInputFramesPerBuffer() :
				getMinInputFrameSize(mSampleRate, mInputChannels);

		nativeCacheAudioRecordParameters(mSampleRate, mInputChannels, mInputBufferSize, mNativeAudioManager);
	}

	private void getAudioPlayoutParameters(boolean isUseJavaAudioClass, boolean manualConfigSampleRate, int playoutSampleRate, int channels) {
		mOutputChannels = channels;
		if (manualConfigSampleRate) {
			mSampleRate = playoutSampleRate;
			WebRtcAudioUtils.setManualConfigSampleRate(manualConfigSampleRate, mSampleRate);
		} else {
			mSampleRate = getNativeOutputSampleRate();
		}
		// The Java path uses the low-latency property or AudioTrack's minimum; the native path
		// uses the platform buffer with the 10 ms floor.
		if (isUseJavaAudioClass) {
			mOutputBufferSize = mLowLatencyOutput ? getLowLatencyOutputFramesPerBuffer() :
					getMinOutputFrameSize(mSampleRate, mOutputChannels);
		} else {
			mOutputBufferSize = getMinNativeOutputFramesPerBuffer(mSampleRate);
		}

		nativeCacheAudioPlayoutParameters(mSampleRate, mOutputChannels, mOutputBufferSize, mNativeAudioManager);
	}

	private boolean isLowLatencyOutputSupported() {
		return ContextUtils.getApplicationContext().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_AUDIO_LOW_LATENCY);
	}

	public boolean isLowLatencyInputSupported() {
		// Needs Lollipop or later as well as the low-latency output feature, so it is never true
		// when low-latency output is false.
		return WebRtcAudioUtils.runningOnLollipopOrHigher() && isLowLatencyOutputSupported();
	}

	@TargetApi(Build.VERSION_CODES.M)
	private boolean isProAudioSupported() {
		return WebRtcAudioUtils.runningOnMarshmallowOrHigher()
									 && ContextUtils.getApplicationContext().getPackageManager().hasSystemFeature(
										PackageManager.FEATURE_AUDIO_PRO);
	}

	private int getNativeOutputSampleRate() {
		int sampleRateHz;
		// Below JELLY_BEAN_MR1 the output-rate property cannot be read, so the utility's default
		// rate is used.
		if (WebRtcAudioUtils.runningOnJellyBeanMR1OrHigher()) {
			sampleRateHz = getSampleRateOnJellyBeanMR1OrHigher();
		} else {
			sampleRateHz = WebRtcAudioUtils.getDefaultSampleRateHz();
		}
		AlivcLog.i(TAG, "Sample rate is set to " + sampleRateHz + " Hz");
		return sampleRateHz;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private int getNativeOutputFramesPerBuffer() {
		// Below JELLY_BEAN_MR1, or when the property is null, this returns 256.
		if (!WebRtcAudioUtils.runningOnJellyBeanMR1OrHigher()) return DEFAULT_FRAME_PER_BUFFER;
		String framesPerBuffer = mAudioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
		return framesPerBuffer == null ? DEFAULT_FRAME_PER_BUFFER : Integer.parseInt(framesPerBuffer);
	}

	private int getMinNativeOutputFramesPerBuffer(int sampleRateInHz) {
		WebRtcAudioUtils.assertTrue(sampleRateInHz > 0);
		int nativeOutputFramesPerBuffer = getNativeOutputFramesPerBuffer();
		// Float division keeps fractions: 256 frames at 44100 Hz is about 5.8 ms, which is under
		// the floor, so the result becomes 44100 * 10 / 1000 = 441.
		float outputBufferInMs = nativeOutputFramesPerBuffer * 1000.0f / sampleRateInHz;
		if (outputBufferInMs < MIN_NATIVE_OUTPUT_BUFFER_IN_MS) {
			nativeOutputFramesPerBuffer = sampleRateInHz * MIN_NATIVE_OUTPUT_BUFFER_IN_MS / 1000;
		}
		return nativeOutputFramesPerBuffer;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private int getSampleRateOnJellyBeanMR1OrHigher() {
		String sampleRateString = mAudioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
		return (sampleRateString == null) ? WebRtcAudioUtils.getDefaultSampleRateHz() : Integer.parseInt(sampleRateString);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private int getLowLatencyOutputFramesPerBuffer() {
		// Asserts that the caller has already checked low-latency output support.
		WebRtcAudioUtils.assertTrue(isLowLatencyOutputSupported());
		if (!WebRtcAudioUtils.runningOnJellyBeanMR1OrHigher()) return DEFAULT_FRAME_PER_BUFFER;
		String framesPerBuffer = mAudioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
		return framesPerBuffer == null ? DEFAULT_FRAME_PER_BUFFER : Integer.parseInt(framesPerBuffer);
	}

	private static boolean isAcousticEchoCancelerSupported() {
		return WebRtcAudioUtils.BuiltInAECIsAvailable();
	}

	private static int getMinOutputFrameSize(int sampleRateInHz, int numChannels) {
		// Mono uses 2 bytes per frame and stereo 4; any count other than 1 picks the stereo
		// channel mask, while bytesPerFrame still uses the real count.
		final int bytesPerFrame = numChannels * (BITS_PER_SAMPLE / 8);
		final int channelConfig = (numChannels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO);
		// getMinBufferSize returns bytes, so 3840 bytes of stereo gives 960 frames.
		return AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT)
						 / bytesPerFrame;
	}

	private int getLowLatencyInputFramesPerBuffer() {
		WebRtcAudioUtils.assertTrue(isLowLatencyInputSupported());
		// Input and output share the platform's output frames-per-buffer value.
		return getLowLatencyOutputFramesPerBuffer();
	}

	private static int getMinInputFrameSize(int sampleRateInHz, int numChannels) {
		final int bytesPerFrame = numChannels * (BITS_PER_SAMPLE / 8);
		final int channelConfig = (numChannels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);
		// Same conversion as getMinOutputFrameSize, using AudioRecord and the input channel masks.
		return AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT) / bytesPerFrame;
	}

	/**
	 * Native code is told first. Then, for the headset route with earback enabled, earback is
	 * enabled again.
	 */
	@Override
	public void onAudioRouteChanged(int audioDeviceType) {
		AlivcLog.i(TAG, "onAudioRouteChanged, audioDeviceType: " + audioDeviceType);
		nativeOnAudioRouteChanged(audioDeviceType, mNativeAudioManager);

		/* 硬件耳返：路由类型为耳机时，若耳返已开启则重新enable耳返 */
		if (audioDeviceType == AliRtcAudioRouteType.AliRtcAudioRouteType_Headset.getValue()) {
			if (mEnableHardwareEarback)
				enableHardwareEarback(mEnableHardwareEarback);
		}
	}

	@Override
	public void onAudioInterrupted(boolean isInterrupted) {
		AlivcLog.i(TAG, "onAudioInterrupted, Interrupted: " + isInterrupted);
		// Passed to native code as is; this class changes no state of its own.
		nativeOnAudioInterrupted(isInterrupted, mNativeAudioManager);
	}

	@Override
	public void onAudioFocusChanged(int newFocus) {
		AlivcLog.i(TAG, "onAudioFocusChanged, audioFocus: " + newFocus);
		// The focus value from the route manager is passed to native code unchanged.
		nativeOnAudioFocusChanged(newFocus, mNativeAudioManager);
	}

	/**
	 * Called only from getAudioFeatures, once per call, with the four flags it just computed.
	 */
	private native void nativeCacheAudioFeatures(
			boolean hasHardwareAEC, boolean lowLatencyOutput, boolean lowLatencyInput,
			boolean proAudio, long nativeAudioManager);

	private native void nativeCacheAudioRecordParameters(
			int sampleRate, int channels, int inputBufferSize, long nativeAudioManager);

	private native void nativeCacheAudioPlayoutParameters(
			int sampleRate, int channels, int outputBufferSize, long nativeAudioManager);

	/**
	 * Receives the route type value exactly as the route manager reported it.
	 */
	private native void nativeOnAudioRouteChanged(int audioDeviceType, long nativeAudioManager);

	private native void nativeOnAudioInterrupted(boolean isInterrupted, long nativeAudioManager);

	private native void nativeOnAudioFocusChanged(int newFocus, long nativeAudioManager);
}
