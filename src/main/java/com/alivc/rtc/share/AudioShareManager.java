/*
 * Captures audio that other apps play with media usage, through an Android 10 MediaProjection, and
 * passes it to a listener as 16-bit mono PCM frames scaled by the current music volume.
 * startAudioCapture keeps the first sample rate whose AudioRecord builds, attaches an echo
 * canceler, builds the volume table, starts recording and schedules a runnable on the handler.
 * Each run reads one buffer, attenuates it, converts it to little-endian bytes, hands it to the
 * listener and posts itself again. stopAudioCapture cancels the handler callbacks and releases the
 * record and the echo canceler. mStarted guards both entry points, and a failed start leaves it
 * false.
 */
package com.alivc.rtc.share;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;

import com.alivc.rtc.sys.AliRtcLog;

import org.webrtc.ali.aio.ContextUtils;

@TargetApi(Build.VERSION_CODES.Q)
public class AudioShareManager {

    private static final String TAG = AudioShareManager.class.getSimpleName();

    // Default audio data format is PCM 16 bit per sample.
    public static final int AUDIO_DEFAULT_SAMPLE_RATE = 44100;
    public static final int AUDIO_CHANNEL_NUM = 1;
    /**
     * 882 samples last 20 ms at 44100 Hz. This size is used only when getMinBufferSize fails.
     */
    public static final int NUM_SAMPLES_PER_READ = 882;
    public static final int BYTES_PER_SAMPLE = 2; // 2 bytes since we use AudioFormat.ENCODING_PCM_16BIT
    /**
     * 2 × 882 = 1764 bytes.
     */
    public static final int BUFFER_SIZE_IN_BYTES = BYTES_PER_SAMPLE * NUM_SAMPLES_PER_READ;

    /**
     * Delay before the first read after recording starts.
     */
    private static final int AUDIO_RECORD_DELAY_TIME_MS = 500;

    private AudioRecord mAudioRecord = null;
    private AudioFrameListener mAudioFrameListener = null;
    /**
     * Number of bytes taken per read; it is reset for each sample rate that is tried.
     */
    private int mMinBufferSize = BUFFER_SIZE_IN_BYTES;
    /**
     * Handler() binds to the Looper of the constructing thread, so that thread needs a Looper and
     * the capture runnable runs on it.
     */
    private Handler mHandler = new Handler();
    private boolean mStarted = false;
    private Context mContext = null;

    /**
     * Divisor per volume index. It stays null until initVolStep finds a positive maximum volume.
     */
    private double[] mVolStep = null;
    private AudioManager mAudioManager = null;
    /**
     * Rate the record actually uses, reported to the listener. mSampleRate is only the first rate
     * tried.
     */
    private int mRecSampleRate = AUDIO_DEFAULT_SAMPLE_RATE;
    private int mSampleRate = AUDIO_DEFAULT_SAMPLE_RATE;

    private AcousticEchoCanceler mEchoCanceler = null;

    public AudioShareManager() {
        mContext = ContextUtils.getApplicationContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mSampleRate = getNativeRecommendSampleRate();
        mRecSampleRate = mSampleRate;
    }

    public void setAudioFrameListener(AudioFrameListener listener) {
        mAudioFrameListener = listener;
    }

    public interface AudioFrameListener {
        public int onAudioFrame(byte[] array, long length, int sampleRate, int numChannels);
    }

    /**
     * Takes effect at the next start; a capture already running keeps its rate.
     */
    public void setSampleRate(int sampleRate) {
        AliRtcLog.i(TAG, "[audio]::setSampleRate, sampleRate: " + sampleRate);
        mSampleRate = sampleRate;
        mRecSampleRate = mSampleRate;
    }

    public void startAudioCapture(final MediaProjection mediaProjection) {
        // A second start while capturing is a no-op.
        if (mediaProjection == null || mStarted) {
            return;
        }

        try {
            AudioPlaybackCaptureConfiguration config =
                    new AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
                            .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                            .build();
            // The requested rate is tried first, then common rates. A requested rate that is
            // already in the list is tried twice, e.g. 48000 gives 48000, 48000, 44100 and so on.
            int[] sampleRates = {mSampleRate, 48000, 44100, 32000, 16000, 8000};
            for (int i = 0; i < sampleRates.length; ++i) {
                int sampleRate = sampleRates[i];

                AudioFormat audioFormat = new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(sampleRate).setChannelMask(AudioFormat.CHANNEL_IN_MONO).build();

                int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                AliRtcLog.i(TAG, "[audio]::startAudioCapture, minBufferSize: " + minBufferSize);

                // getMinBufferSize returns a negative error code on failure. The fallback keeps
                // the buffer and read sizes positive.
                if (minBufferSize > 0) {
                    mMinBufferSize = minBufferSize;
                } else {
                    mMinBufferSize = BUFFER_SIZE_IN_BYTES;
                }

                // A build that throws leaves the loop through the outer catch, so the remaining
                // rates are not tried.
                mAudioRecord = new AudioRecord.Builder()
                        .setAudioFormat(audioFormat)
                        .setBufferSizeInBytes(mMinBufferSize * 2)
                        .setAudioPlaybackCaptureConfig(config)
                        .build();

                if (mAudioRecord == null) {
                    continue;
                }

                int audioSessionId = mAudioRecord.getAudioSessionId();
                initAEC(audioSessionId);

                // Recorded only for the rate whose record was built.
                mRecSampleRate = sampleRate;
                initVolStep();
                AliRtcLog.i(TAG, "[audio]::startAudioCapture success, minBufferSize: " + minBufferSize + ", mRecSampleRate: " + mRecSampleRate);
                break;
            }

            // The current mode is saved so it can be restored right after startRecording, which
            // runs in normal mode.
            int audiomode = getAudioMode();
            if (mAudioRecord != null) {
                setAudioMode(AudioManager.MODE_NORMAL);
                mAudioRecord.startRecording();
                setAudioMode(audiomode);

                if (mHandler != null) {
                    // Only the first read is scheduled here; later reads are posted by the
                    // runnable itself.
                    mHandler.postDelayed(mAudioRecordRunnable, AUDIO_RECORD_DELAY_TIME_MS);
                }

                mStarted = true;
            } else {
                AliRtcLog.e(TAG, "[audio]::startAudioCapture, create audio record error");
            }
        } catch (Exception exception) {
            AliRtcLog.e(TAG, "[audio]::startAudioCapture error: " + exception);
        }
    }

    public void stopAudioCapture() {
        if (!mStarted) {
            return;
        }

        if (mHandler != null) {
            // A null token removes every pending callback and message on this handler, including
            // the capture runnable.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mAudioRecord != null) {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }

        releaseAEC();
        mStarted = false;
    }

    private Runnable mAudioRecordRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop. A listener set later does not resume it,
            // because start is a no-op until stop runs.
            if (mAudioRecord == null || !mStarted || mAudioFrameListener == null) {
                AliRtcLog.e(TAG, "[audio]::AudioShareRecord is null!");
                return;
            }

            short[] tempBufRecord = new short[mMinBufferSize / BYTES_PER_SAMPLE];
            // Reads in shorts and returns a count of shorts or a negative error code. A
            // non-positive size also ends the loop without reposting.
            int bufReadResult = mAudioRecord.read(tempBufRecord, 0, mMinBufferSize / BYTES_PER_SAMPLE);
            int size = bufReadResult * BYTES_PER_SAMPLE;
            if (size <= 0) {
                return;
            }

            // Attenuate the captured samples according to the current media volume.
            int currVolume = getPlayoutVolume();
            // A volume of -1 means no AudioManager, and then the samples are left unscaled.
            if (mVolStep != null && currVolume >= 0) {
                double coefficient;
                for (int j = 0; j < size / BYTES_PER_SAMPLE; j++) {
                    // Volume 0 mutes the frame completely.
                    if (currVolume <= 0) {
                        tempBufRecord[j] = 0;
                    } else if (currVolume <= mVolStep.length - 1 && mVolStep[currVolume] != 0) {
                        coefficient = mVolStep[currVolume];
                        // The compound division narrows the result back to short. At the maximum
                        // index the divisor is 1.0 and samples are unchanged. With a maximum of 15
                        // and volume 5, a sample of 1585 becomes 100. Indices past the table are
                        // left unscaled.
                        tempBufRecord[j] /= coefficient;
                    }
                }
            }

            // Sized to the full read buffer, though only the first size bytes are filled; the
            // listener is given size as the length.
            byte[] audioSample = new byte[mMinBufferSize];
            for (int i = 0; i < size / BYTES_PER_SAMPLE; i++) {
                // Low byte first: 0x1234 becomes 0x34, 0x12. The arithmetic shift keeps the sign
                // in the high byte of negative samples.
                audioSample[i * BYTES_PER_SAMPLE] = (byte) (tempBufRecord[i] & 0xFF);
                audioSample[i * BYTES_PER_SAMPLE + 1] = (byte) (tempBufRecord[i] >> 8);
            }

            if (mAudioFrameListener != null) {
                int ret = -1;
                // The same frame is offered again until the listener returns 0. One particular
                // code adds a 20 ms sleep, and any other non-zero code retries at once. All of
                // this blocks the handler thread.
                while (ret != 0) {
                    ret = mAudioFrameListener.onAudioFrame(audioSample, size,
                            mRecSampleRate, AUDIO_CHANNEL_NUM);
                    if (17236225 == ret) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (mHandler != null) {
                // The next run is posted 10 ms after the frame is handed off. The blocking read
                // also paces the loop.
                mHandler.postDelayed(mAudioRecordRunnable, 10);
            }
        }
    };

    private int getNativeRecommendSampleRate() {
        int sampleRateHz = AUDIO_DEFAULT_SAMPLE_RATE;

        // Emulators are recognised by their hardware and brand strings.
        if (Build.HARDWARE.equals("goldfish") && Build.BRAND.startsWith("generic_")) {
            // Use the small 8kHz sample rate on emulators only.
            AliRtcLog.i(TAG, "[audio]::Running emulator, overriding sample rate to 8 kHz.");
            return 8000;
        }

        // No overrides available. Deliver best possible estimate based on default
        // Android AudioManager APIs.
        String sampleRateString = mAudioManager.getProperty(
                AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        // The property gives the output rate in Hz as a string; when it is absent, 44100 is used.
        sampleRateHz = (sampleRateString == null)
                ? AUDIO_DEFAULT_SAMPLE_RATE
                : Integer.parseInt(sampleRateString);
        AliRtcLog.i(TAG, "[audio]::Sample rate is set to " + sampleRateHz + " Hz");

        return sampleRateHz;
    }

    private int getAudioMode() {
        if (mContext != null && mAudioManager != null) {
            return mAudioManager.getMode();
        } else {
            return AudioManager.MODE_NORMAL;
        }
    }

    private void setAudioMode(int mode) {
        if (mContext == null) {
            return;
        }

        // Any error from setMode is ignored, so capture goes on in whatever mode is current.
        try {
            if (mAudioManager != null) {
                mAudioManager.setMode(mode);
            }
        } catch (Exception e) {
        }
    }

    private int getPlayoutMaxVolume() {
        int max_volume = -1;
        if (mContext != null && mAudioManager != null) {
            // Reads the music stream, the same stream whose current volume picks the divisor.
            max_volume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return max_volume;
    }

    private int getPlayoutVolume() {
        int cur_volume = -1;
        if (mContext != null && mAudioManager != null) {
            cur_volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return cur_volume;
    }

    /**
     * Builds a divisor per volume index spanning 36 dB. With a maximum of 15, 36 / 15 gives
     * 2.4 dB steps. Index 15 then maps to 1.0, and index 5 maps to 10^(24/20), about 15.85.
     */
    private void initVolStep() {
        int index = 0;
        int level = 0;
        double val;

        int playout_max_volume = getPlayoutMaxVolume();
        // A non-positive maximum leaves mVolStep as it was (null at first), which turns
        // attenuation off.
        if (playout_max_volume <= 0) {
            return;
        }
        AliRtcLog.i(TAG, "[audio]::PlayoutMaxVolume = " + playout_max_volume);

        // One entry per volume index, from 0 to the maximum.
        mVolStep = new double[playout_max_volume + 1];
        int playout_max_db = 36;
        double playout_db_step = (double) playout_max_db / playout_max_volume;
        level = 0;
        // level counts up from 0 at the maximum index to the maximum at index 0. Index 0 gets
        // 10^(36/20), about 63.1, though volume 0 is muted before any lookup.
        do {
            index = playout_max_volume - level;
            val = (level * playout_db_step);
            val = Math.pow(10.0, (val / 20));
            mVolStep[index] = val;
            level++;
        } while (level <= playout_max_volume);
    }

    /**
     * While a canceler exists, later calls keep it, even for another session, until releaseAEC.
     */
    public void initAEC(int sessionId) {
        if (mEchoCanceler != null) {
            return;
        }

        if (!AcousticEchoCanceler.isAvailable()) {
            AliRtcLog.i(TAG, "[audio]::initAEC, AcousticEchoCanceler.isAvailable() false");
            return;
        }

        try {
            // Failures are only logged, and capture goes on without echo cancellation.
            mEchoCanceler = AcousticEchoCanceler.create(sessionId);
            if (mEchoCanceler == null) {
                AliRtcLog.i(TAG, "[audio]::initAEC, AcousticEchoCanceler create fail");
                return;
            }

            mEchoCanceler.setEnabled(true);
            AliRtcLog.i(TAG, "[audio]::initAEC, AcousticEchoCanceler Enabled = " + mEchoCanceler.getEnabled());
        } catch (Exception e) {
            AliRtcLog.i(TAG, "[audio]::initAEC, AcousticEchoCanceler Enabled failed, error: " + e.getMessage());
        }
    }

    public void releaseAEC() {
        if (mEchoCanceler != null) {
            mEchoCanceler.setEnabled(false);
            mEchoCanceler.release();
            mEchoCanceler = null;
        }
    }
}
