package com.alivc.rtc;

import android.content.Context;
import android.content.Intent;
import android.opengl.EGLContext;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.alivc.rtc.dynamicload.AlivcDynamicSoLoad;
import com.alivc.rtc.sys.AliRtcLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AliRtcEngine {
    private static final String TAG = "AliRtcEngine";

    /**
     * 0 is success and every failure is negative, so a caller can test getValue() < 0.
     */
    public enum AliRtcPluginErrorCode {

        AliRtcPluginErrorCodeSucces(0),
        AliRtcPluginErrorCodeFailed(-1),
        AliRtcPluginErrorNoFindPlugin(-2),
        AliRtcPluginErrorParameterError(-3),
        AliRtcPluginErrorLoadError(-4),
        AliRtcPluginErrorCreateError(-5),
        AliRtcPluginErrorInitError(-6),
        AliRtcPluginErrorInitTokenError(-7);


        private int value = 0;
        AliRtcPluginErrorCode(int value) {
            this.value = value;
        }
        public int getValue() {
            return this.value;
        }
    }

    public enum AliRtcPluginDataType {

        AliRtcPluginDataTypeShared,
        AliRtcPluginDataTypeVideo,
        AliRtcPluginDataTypeAudio,
        AliRtcPluginDataTypeEncryption,
        AliRtcPluginDataTypeMax
    }
    public enum AliRtcPluginOperationType {

        AliRtcPluginShared,
        AliRtcPluginPreOperation,
        AliRtcPluginPostOperation,
        AliRtcPluginEncodeOperation,
        AliRtcPluginDecodeOperation,
        AliRtcPluginRecord,
        AliRtcPluginRender

    }

    public enum AliRtcBokehScaleModel {


        AliRtcBokehScaleModelCrop(0),
        AliRtcBokehScaleModelFill(1);

        private int scaleMode = 0;
        AliRtcBokehScaleModel(int scaleMode) {

            this.scaleMode = scaleMode;
        }
        public int getValue() {
            return this.scaleMode;
        }
    }

    /**
     * The codes run from 100 to 107, in declaration order.
     */
    public enum AliRtcAudioAccompanyStateCode {

        AliRtcAudioAccompanyStarted(100),
        AliRtcAudioAccompanyStopped(101),
        AliRtcAudioAccompanyPaused(102),
        AliRtcAudioAccompanyResumed(103),
        AliRtcAudioAccompanyEnded(104),
        AliRtcAudioAccompanyBuffering(105),
        AliRtcAudioAccompanyBufferingEnd(106),
        AliRtcAudioAccompanyFailed(107);

        private int audioAccompanyStateCode = 0;
        AliRtcAudioAccompanyStateCode(int audioAccompanyStateCode) {
            this.audioAccompanyStateCode = audioAccompanyStateCode;
        }
        public int getValue() {
            return this.audioAccompanyStateCode;
        }

        /**
         * The codes start at 100, so an ordinal lookup cannot be used and each code is matched
         * explicitly. Any number outside 100 to 107 returns null.
         */
        public static AliRtcAudioAccompanyStateCode fromNativeIndex(int index) {
            AliRtcAudioAccompanyStateCode ret = null;
            if (100 == index) {
                ret = AliRtcAudioAccompanyStarted;
            } else if (101 == index) {
                ret = AliRtcAudioAccompanyStopped;
            } else if (102 == index) {
                ret = AliRtcAudioAccompanyPaused;
            } else if (103 == index) {
                ret = AliRtcAudioAccompanyResumed;
            } else if (104 == index) {
                ret = AliRtcAudioAccompanyEnded;
            } else if (105 == index) {
                ret = AliRtcAudioAccompanyBuffering;
            } else if (106 == index) {
                ret = AliRtcAudioAccompanyBufferingEnd;
            } else if (107 == index) {
                ret = AliRtcAudioAccompanyFailed;
            }

            return ret;
        }
    }

    /**
     * 0 means no error, and the failures are -100 and -101.
     */
    public enum AliRtcAudioAccompanyErrorCode {

        AliRtcAudioAccompanyNoError(0),
        AliRtcAudioAccompanyOpenFailed(-100),
        AliRtcAudioAccompanyDecodeFailed(-101);

        private int audioAccompanyErrorCode = 0;
        AliRtcAudioAccompanyErrorCode(int audioAccompanyErrorCode) {
            this.audioAccompanyErrorCode = audioAccompanyErrorCode;
        }
        public int getValue() {

            return this.audioAccompanyErrorCode;
        }

        /**
         * Matches the three codes 0, -100 and -101 explicitly. Any other number returns null.
         */
        public static AliRtcAudioAccompanyErrorCode fromNativeIndex(int index) {
            AliRtcAudioAccompanyErrorCode ret = null;
            if (0 == index) {
                ret = AliRtcAudioAccompanyNoError;
            } else if (-100 == index) {
                ret = AliRtcAudioAccompanyOpenFailed;
            } else if (-101 == index) {
                ret = AliRtcAudioAccompanyDecodeFailed;
            }
            return ret;

        }
    }

    /**
     * An abstract class with empty bodies, so a subclass overrides only the callbacks it needs.
     */
    public static abstract class AliRtcAudioVolumeObserver {



        public void onAudioVolume(List<AliRtcAudioVolume> speakers, int totalVolume) {

        }

        public void onActiveSpeaker(String userId){

        }
    }

    public static class AliRtcAudioVolume {
        public String mUserId;
        public int mVolume;
        public int mSpeechstate;
    }


    public enum AliRtcAudioSource {
        AliRtcAudioSourceCaptured(0),
        AliRtcAudioSourceProcessCaptured(1),
        AliRtcAudioSourcePub(2),
        AliRtcAudioSourcePlayback(3),
        AliRtcAudioSourceMixedAll(4),
        AliRtcAudioSourceRemoteUser(5);


        private int value = 0;
        AliRtcAudioSource(int value) {
            this.value = value;
        }
        public int getValue() {
            return this.value;
        }
    }

    public static class AliRtcAudioFileInfo {

        public String filePath;

        public long durationMs = 0;
    }

    /**
     * Volumes default to 50 and loopCycles to -1. Local-only play and mic replacement are off by
     * default.
     */
    public static class AliRtcAudioAccompanyConfig {

        public boolean onlyLocalPlay = false;

        public boolean replaceMic = false;

        public int loopCycles = -1;

        public long startPosMs = 0;

        public int publishVolume = 50;

        public int playoutVolume = 50;
    }

    /**
     * Publishing is off by default. Volumes default to 50 and loopCycles to -1.
     */
    public static class AliRtcAudioEffectConfig {

        public boolean needPublish = false;

        public int loopCycles = -1;

        public long startPosMs = 0;

        public int publishVolume = 50;

        public int playoutVolume = 50;
    }

    public static class AliRtcAudioFrame {
        public long     dataPtr = 0;
        public byte[]   data;
        public int      bytesPerSample; ///< [in,out]
        public int      samplesPerSec;  ///< [in,out] Sample rate.
        public int      numChannels;    ///< [in,out] Number of channels.
        public int      numSamples;     ///< [in,out] Number of samples in data field.
        public int              sampleRate;     ///< Sample rate.
    }

    public enum AliRtcVideoSourceType {
        AliRTCSdkVideoSourceCameraType,           ///< 摄像头数据
        AliRTCSdkVideoSourceScreenShareType,      ///< 屏幕共享数据
    }

    public static class AliRtcVideoSample {
        public long dataFrameY = 0;
        public long dataFrameU = 0;
        public long dataFrameV = 0;
        public byte[] data;
        /**
         * A new sample defaults to I420.
         */
        public AliRtcVideoFormat format = AliRtcVideoFormat.AliRtcVideoFormatI420;
        public int width = 0;
        public int height = 0;
        public int strideY = 0;
        public int strideU = 0;
        public int strideV = 0;
        public int rotate = 0;
        public long extraData = 0;
        public long textureid = 0;
        public float[] matrix;
        public long glContex = 0;
    }

    public enum AliRTCSdkChannelProfile {
        /**
         * 用于音视频通讯场景
         */
        AliRTCSdkCommunication(0),
        /**
         * 用于互动直播场景
         */
        AliRTCSdkInteractiveLive(1),
        /**
         * 用于低时延直播场景
         */
        AliRTCSdkInteractiveWithLowLatencyLive(2);

        private final int val;

        AliRTCSdkChannelProfile(int val) {
            this.val = val;
        }

        public int getValue() {
            return val;
        }

        /**
         * values()[index] gives the right constant only because the declared values 0, 1 and 2
         * equal the ordinals. Any index outside 0 to 2, including negative ones, throws
         * ArrayIndexOutOfBoundsException, which is printed and turned into a null return.
         */
        public static AliRTCSdkChannelProfile fromNativeIndex(int index) {
            AliRTCSdkChannelProfile ret = null;
            try {
                ret = values()[index];
            } catch(Exception e) {
                e.printStackTrace();
            }
            return ret;
        }
    }

    public enum AliRTCSdkClientRole {
        /**
         * 互动角色
         */
        AliRTCSdkInteractive(0),
        /**
         * 观众角色
         */
        AliRTCSdkLive(1);

        private final int val;

        AliRTCSdkClientRole(int val) {
            this.val = val;
        }

        public int getValue() {
            return val;
        }

        /**
         * Works by ordinal, which matches the carried values 0 and 1. Any other index prints a
         * stack trace and returns null, so callers must handle null.
         */
        public static AliRTCSdkClientRole fromNativeIndex(int index) {
            AliRTCSdkClientRole ret = null;
            try {
                ret = values()[index];
            } catch(Exception e) {
                e.printStackTrace();
            }
            return ret;
        }
    }

    public enum AliRtcRawDataStreamType{
        /** Camera stream */
        AliRTCSdkStreameTypeCapture,       ///< camera stream
        /** Screen share stream */
        AliRTCSdkStreameTypeScreen     ///< screen share stream
    }

    public static class AliRtcRawDataFrame {
        /** The video format of the frame. */
        public AliRtcVideoFormat format = AliRtcVideoFormat.AliRtcVideoFormatI420;
        public byte[] frame;                ///< [in,out] Pointer to the frame data
        public byte[] filePath;             ///< [in,out] Pointer to the file path
        public int videoFrameLength;        ///< [in,out] Length of the frame vector
        public int width;                   ///< [in,out] Width of frame data
        public int height;                  ///< [in,out] Height of frame data
        public int rotation;                ///< [in,out] video frame rotation.
        public int[] lineSize = new int[4]; ///< [in,out] Number of line size for each plane of a picture frame,typically, yuv contains 3 planes
        public long timestamp;              ///< [in,out] Timestamp of frame data
        public int textureId;              ///< [in,out] Texture id of frame data
        public float[] transformMatrix;    ///< [in,out] transform matrix of texture coordinates
        public int cropLeft;               ///< [in,out] number of pixels cropped from the left of the frame
        public int cropTop;                ///< [in,out] number of pixels cropped from the top of the frame
        public int cropRight;              ///< [in,out] number of pixels cropped from the right of the frame
        public int cropBottom;             ///< [in,out] number of pixels cropped from the bottom of the frame

        public EGLContext eglContext14;
        public javax.microedition.khronos.egl.EGLContext eglContext10;

        /**
         * Default constructor
         */
        public AliRtcRawDataFrame() {
        }

        /**
         * @param data Binary frame data
         * @param format Type of AliRtcVideoFormat
         * @param width Width of the video
         * @param height Height of the video
         * @param lineSize Size of each plane of a frame data
         * @param rotation Rotation of video frame data
         * @param length Length of the data
         */
        public AliRtcRawDataFrame(byte[] data, AliRtcVideoFormat format, int width, int height, int[] lineSize, int rotation, int length) {
            // The arrays are stored by reference, not copied. Later writes to data or lineSize by
            // the caller are visible through this frame. The length is taken as given and is not
            // checked against data.length.
            this.frame = data;
            this.format = format;
            this.width = width;
            this.height = height;
            // Replaces the default four-entry array with whatever the caller passes, which may be
            // null or of another length.
            this.lineSize = lineSize;
            this.rotation = rotation;
            this.videoFrameLength = length;
        }

        /**
         * Carries a file path instead of pixels. The format is forced to AliRtcVideoFormatFile,
         * and videoFrameLength is the byte count of the path. A null path leaves the length at 0.
         */
        public AliRtcRawDataFrame(byte[] filePath) {
            this.filePath = filePath;
            this.format = AliRtcVideoFormat.AliRtcVideoFormatFile;
            if (filePath != null) {
                videoFrameLength = filePath.length;
            }
        }

        /**
         * Texture overload for an EGL14 context. Only eglContext14 is set, and eglContext10 stays
         * null. Passing a bare null literal as the last argument does not compile, because it
         * matches both this and the EGL10 overload, so the null must be cast.
         */
        public AliRtcRawDataFrame(int textureId,
                                  AliRtcVideoFormat format,
                                  int width,
                                  int height,
                                  float[] transformMatrix,
                                  int cropLeft,
                                  int cropTop,
                                  int cropRight,
                                  int cropBottom,
                                  EGLContext eglContext14) {
            this.textureId = textureId;
            this.format = format;
            this.width = width;
            this.height = height;
            this.cropLeft = cropLeft;
            this.cropTop = cropTop;
            this.cropRight = cropRight;
            this.cropBottom = cropBottom;
            this.eglContext14 = eglContext14;
            this.transformMatrix = transformMatrix;

        }

        /**
         * Texture overload for an EGL10 context. Only eglContext10 is set. frame stays null,
         * videoFrameLength stays 0, and lineSize keeps its default four entries.
         */
        public AliRtcRawDataFrame(int textureId,
                                  AliRtcVideoFormat format,
                                  int width,
                                  int height,
                                  float[] transformMatrix,
                                  int cropLeft,
                                  int cropTop,
                                  int cropRight,
                                  int cropBottom,
                                  javax.microedition.khronos.egl.EGLContext eglContext10) {
            this.textureId = textureId;
            this.format = format;
            this.width = width;
            this.height = height;
            this.cropLeft = cropLeft;
            this.cropTop = cropTop;
            this.cropRight = cropRight;
            this.cropBottom = cropBottom;
            this.eglContext10 = eglContext10;
            this.transformMatrix = transformMatrix;

        }

    }

    /**
     * common stats
     */
    public static class AliRtcStats {
        ///< available send bitrate
        public long availableSendKbitrate;
        ///< all send audio&video bitrate
        public long sentKbitrate;
        ///< all receive audio&video bitrate
        public long rcvdKbitrate;

        public long sentBytes;      // all send audio&video bytes
        public long rcvdBytes;      // all receive audio&video bytes
        ///< cpu usage percent of the process
        public float cpuUsage;

        ///< cpu usage percent of system
        public float systemCpuUsage;

        public long videoRcvdKbitrate;
        public long videoSentKbitrate;
        ///< duration from join channel
        public long callDuration;
        ///< upstream loss rate
        public long sentLossRate;
        ///< upstream loss packets
        public long sentLossPkts;
        ///< upstream expected packets
        public long sentExpectedPkts;
        ///< downstream loss rate
        public long rcvdLossRate;
        ///< downstream loss packets
        public long rcvdLossPkts;
        ///< downstream expected packets
        public long rcvdExpectedPkts;
        ///< lastmile delay
        public long lastmileDelay;

        @Override
        public String toString() {
            return "AliRtcStats{" +
                    "availableSendKbitrate=" + availableSendKbitrate +
                    ", sentKbitrate=" + sentKbitrate +
                    ", rcvdKbitrate=" + rcvdKbitrate +
                    ", sentBytes=" + sentBytes +
                    ", rcvdBytes=" + rcvdBytes +
                    ", cpuUsage=" + cpuUsage +
                    ", systemCpuUsage=" + systemCpuUsage +
                    ", videoRcvdKbitrate=" + videoRcvdKbitrate +
                    ", videoSentKbitrate=" + videoSentKbitrate +
                    ", callDuration=" + callDuration +
                    ", sentLossRate=" + sentLossRate +
                    ", sentLossPkts=" + sentLossPkts +
                    ", sent_expected_pkts=" + sentExpectedPkts +
                    ", rcvdLossRate=" + rcvdLossRate +
                    ", rcvdLossPkts=" + rcvdLossPkts +
                    ", rcvdExpectedPkts=" + rcvdExpectedPkts +
                    ", lastmileDelay=" + lastmileDelay +
                    '}';
        }
    }

    public static class AliRtcLocalVideoStats {
        /**
         * Defaults to an empty string, while AliRtcRemoteVideoStats.userId and
         * AliRtcRemoteAudioStats.userId default to null.
         */
        public String userId = "";
        public AliRtcVideoTrack track;

        public int targetEncodeBitrate;
        public int actualEncodeBitrate;
        public int sentBitrate;
        public int captureFps;
        public int sentFps;
        public int encodeFps;
        public int avgQp;

        @Override
        public String toString() {
            return "RtcLocalVideoStats{" +
                    "userId='" + userId + '\'' +
                    ", track=" + track +
                    ", targetEncodeBitrate=" + targetEncodeBitrate +
                    ", actualEncodeBitrate=" + actualEncodeBitrate +
                    ", sentBitrate=" + sentBitrate +
                    ", captureFps=" + captureFps +
                    ", sentFps=" + sentFps +
                    ", encodeFps=" + encodeFps +
                    ", avgQp=" + avgQp +
                    '}';
        }
    }

    public static class AliRtcRemoteVideoStats {
        public AliRtcVideoTrack track;
        public int width;
        public int height;
        public int decodeFps;
        public int renderFps;
        public int frozenTimes;
        public String userId;

        @Override
        public String toString() {
            return "RtcRemoteVideoStats{" +
                    "track=" + track +
                    ", width=" + width +
                    ", height=" + height +
                    ", decodeFps=" + decodeFps +
                    ", renderFps=" + renderFps +
                    ", frozenTimes=" + frozenTimes +
                    ", userId='" + userId + '\'' +
                    '}';
        }
    };

    public static class AliRtcLocalAudioStats {
        public AliRtcAudioTrack track;
        public int sentSamplerate = 0;
        public int numChannel = 0;
        public int sentBitrate = 0;

        @Override
        public String toString() {
            return "RtcLocalAudioStats{" +
                    "track=" + track +
                    ", sentSamplerate=" + sentSamplerate +
                    ", numChannel=" + numChannel +
                    ", sentBitrate=" + sentBitrate +
                    '}';
        }

        /**
         * Goes through AliRtcAudioTrack.fromNativeIndex, so an unknown track number becomes
         * AliRtcAudioTrackNo and track is never set to null by this method.
         */
        public void convertIntToEnum(int track) {
            this.track = AliRtcAudioTrack.fromNativeIndex(track);
        }
    };

    public static class AliRtcRemoteAudioStats {
        public AliRtcAudioTrack audioTrack;
        public int quality;
        public int audioLossRate;
        public int rcvdBitrate;
        public int totalFrozenTimes;
        public int network_transport_delay;
        public int jitter_buffer_delay;
        public String userId;

        @Override
        public String toString() {
            return "RtcRemoteAudioStats{" +
                    "audioTrack=" + audioTrack +
                    ", quality=" + quality +
                    ", audioLossRate=" + audioLossRate +
                    ", rcvdBitrate=" + rcvdBitrate +
                    ", totalFrozenTimes=" + totalFrozenTimes +
                    ", network_transport_delay=" + network_transport_delay +
                    ", jitter_buffer_delay=" + jitter_buffer_delay +
                    ", userId='" + userId + '\'' +
                    '}';
        }
    };

    /**
     * The values are grouped by hundreds: 1xx video, 2xx audio, 3xx channel and SDK type, 4xx
     * network and picture, and 5xx extension. Unknown is -1.
     */
    public enum AliRtcFeedbackType
    {
        AliRtcFeedbackVideoDeviceFail(101),///< The device of video error.
        AliRtcFeedbackVideoNotRender(102),///< Video cannot be rendered
        AliRtcFeedbackAudioDeviceFail(201),///< The device of audio error.
        AliRtcFeedbackAudioNotRender(202),///< Audio cannot be rendered.
        AliRtcFeedbackAudioEchoError(203),///< Audio echo error.
        AliRtcFeedbackChannelTypeError(301),///< Channel type error.
        AliRtcFeedbackSdkTypeError(302),///< Sdk Type error.
        AliRtcFeedbackNetworkUnfluent(401),///< Network unstable.
        AliRtcFeedbackVideoBlurring(402),///< The picture is blurred.
        AliEngineFeedbackParcelableError(501),///< The extension is invalid.
        AliRtcFeedbackUnkonw(-1),///< Unknown exception.
        ;

        private final int val;

        AliRtcFeedbackType(int val) {
            this.val = val;
        }

        public int getValue() {
            return val;
        }

        public static AliRtcFeedbackType fromNativeIndex(int index) {
            AliRtcFeedbackType ret = AliRtcFeedbackUnkonw;
            try {
                for (AliRtcFeedbackType type : values()) {
                    if (type.val == index) {
                        ret = type;
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            return ret;
        }
    }

    /**
     * 跨频道转推事件
     */
    public enum AliRtcChannelRelayEvent
    {
        AliRtcChannelRelayStart, ///< 跨频道转推开始
        AliRtcChannelRelayUpdate, ///< 跨频道转推更新
        AliRtcChannelRelayStop ///< 跨频道转推结束
    }

    /**
     * 跨频道转推状态
     */
    public enum AliRtcChannelRelayState
    {
        AliRtcChannelRelayStateInit(3), ///< 初始状态
        AliRtcChannelRelayStateConnecting(4), ///< 跨频道转推连接中
        AliRtcChannelRelayStateRunning(5), ///< 跨频道转推运行中
        AliRtcChannelRelayStateFailure(6); ///< 跨频道转推失败

        private final int value;

        AliRtcChannelRelayState(int value) {
            this.value = value;
        }
    }

    /**
     * Destination channels are keyed by channel name. Adding the same name twice keeps only the
     * last auth info.
     */
    public static class AliRtcChannelRelayConfiguration {
        ///< 目标频道信息，key：目标频道名，value：目标频道的AliRtcAuthInfo
        private Map<String, AliRtcAuthInfo> mDestChannelInfos = new HashMap<>();
        /**
         * A null channel name is accepted as a HashMap key.
         */
        public void addDestChannelInfo(String channelName, AliRtcAuthInfo authInfo) {
            mDestChannelInfos.put(channelName, authInfo);
        }
        public void removeDestChannelInfo(String channelName) {
            mDestChannelInfos.remove(channelName);
        }
        public void removeAllDestChannelInfo() {
            mDestChannelInfos.clear();
        }
        /**
         * Returns the live map, not a copy. Changes made through the returned map change this
         * configuration.
         */
        public Map<String, AliRtcAuthInfo> getDestChannelInfos(){
            return mDestChannelInfos;
        }

    }

    /**
     * The values are single-bit flags (1, 2, 4) so positions can be combined with OR. For example,
     * PostCapture plus PreEncoder is 1 | 4 = 5.
     */
    public enum AliRtcVideoObserPosition {
        AliRtcPositionPostCapture(1 << 0), //!< Post capture
        AliRtcPositionPreRender(1 << 1), //!< Pre render
        AliRtcPositionPreEncoder(1 << 2); //!< Pre encoder

        private final int val;

        AliRtcVideoObserPosition(int val) {
            this.val = val;
        }

        public int getValue() {
            return val;
        }
    }

    /**
     * The carried values are indexes, not byte counts. AliRtcAlignment4 carries 2 and
     * AliRtcAlignment16 carries 4, so a byte width must not be passed where getValue() is
     * expected.
     */
    public enum AliRtcVideoObserAlignment {
        AliRtcAlignmentDefault(0), //!< 默认字节对齐
        AliRtcAlignmentEven(1), //!< 偶数字节对齐
        AliRtcAlignment4(2), //!< 4字节对齐
        AliRtcAlignment8(3), //!< 8字节对齐
        AliRtcAlignment16(4); //!< 16字节对齐

        private final int val;

        AliRtcVideoObserAlignment(int val) {
            this.val = val;
        }

        public int getValue() {
            return val;
        }
    }

    public enum AliRtcVideoFormat {
        AliRtcVideoFormatBGRA(0), //!< 内部BGRA八位排列方式
        AliRtcVideoFormatI420(1), //!< 内部I420八位排列方式
        AliRtcVideoFormatNV21(2), //!< 内部NV21八位排列方式
        AliRtcVideoFormatNV12(3), //!< 内部NV12八位排列方式
        AliRtcVideoFormatRGBA(4), //!< 内部RGBA八位排列方式
        AliRtcVideoFormatI422(5), //!< 内部I422八位排列方式
        AliRtcVideoFormatARGB(6), //!< 内部ARGB八位排列方式
        AliRtcVideoFormatABGR(7), //!< 内部ABGR八位排列方式
        AliRtcVideoFormatRGB24(8), //!< 内部RGB24八位排列方式
        AliRtcVideoFormatBGR24(9), //!< 内部BGR24八位排列方式
        AliRtcVideoFormatRGB565(10), //!< 内部RGB565八位排列方式
        AliRtcVideoFormatTextureOES(11), //!< TEXTURE OES
        AliRtcVideoFormatTexture2D(12), //!< TEXTURE 2D
        AliRtcVideoFormatH264(13), //!< H264
        AliRtcVideoFormatFile(14);  //!< FILE

        private final int val;

        AliRtcVideoFormat(int val) {
            this.val = val;
        }

        public int getValue() {
            return val;
        }

        /**
         * Works by ordinal. The declared values 0 through 14 equal the ordinals, so new formats
         * must keep that contiguous numbering. An out-of-range index prints a stack trace and
         * returns null.
         */
        public static AliRtcVideoFormat fromNativeIndex(int index) {
            AliRtcVideoFormat ret = null;
            try {
                ret = values()[index];
            } catch(Exception e) {
                e.printStackTrace();
            }
            return ret;
        }
    }

    public enum AliRtcLiveTranscodingMixMode{
        AliRtcLiveTranscodingSINGLE(0),
        AliRtcLiveTranscodingMIX(1);


        private final int val;

        AliRtcLiveTranscodingMixMode(int val) {
            this.val = val;
        }

        public int getValue() {
            return val;
        }
    }

    public enum AliRtcLiveTranscodingStreamType{
        AliRtcLiveTranscodingOrigin(0),
        AliRtcLiveTranscodingAudio(1),
        AliRtcLiveTranscodingVideo(2);



        private final int val;

        AliRtcLiveTranscodingStreamType(int val) {
            this.val = val;
        }


        public int getValue() {
            return val;
        }
    }

    public enum AliRtcLiveTranscodingSourceType{
        AliRtcLiveTranscodingCamera(0),
        AliRtcLiveTranscodingShareScreen(1);



        private final int val;

        AliRtcLiveTranscodingSourceType(int val) {
            this.val = val;
        }


        public int getValue() {
            return val;
        }
    }

    /**
     * The values run in groups of three, ordered 1080P, 720P, 360P, for input counts 1, 2, 4, 9,
     * 12 and 16. A profile's value is 3 × (position of its input count in that list) + (position
     * of its resolution). For example, 4IN_720P is 3 × 2 + 1 = 7. Mixed stands apart at 9999.
     */
    public enum AliRtcLiveTranscodingTaskProfile{
        AliRtcLiveTranscoding_Profile_1IN_1080P(0),
        AliRtcLiveTranscoding_Profile_1IN_720P(1),
        AliRtcLiveTranscoding_Profile_1IN_360P(2),
        AliRtcLiveTranscoding_Profile_2IN_1080P(3),
        AliRtcLiveTranscoding_Profile_2IN_720P(4),
        AliRtcLiveTranscoding_Profile_2IN_360P(5),
        AliRtcLiveTranscoding_Profile_4IN_1080P(6),
        AliRtcLiveTranscoding_Profile_4IN_720P(7),
        AliRtcLiveTranscoding_Profile_4IN_360P(8),
        AliRtcLiveTranscoding_Profile_9IN_1080P(9),
        AliRtcLiveTranscoding_Profile_9IN_720P(10),
        AliRtcLiveTranscoding_Profile_9IN_360P(11),
        AliRtcLiveTranscoding_Profile_12IN_1080P(12),
        AliRtcLiveTranscoding_Profile_12IN_720P(13),
        AliRtcLiveTranscoding_Profile_12IN_360P(14),
        AliRtcLiveTranscoding_Profile_16IN_1080P(15),
        AliRtcLiveTranscoding_Profile_16IN_720P(16),
        AliRtcLiveTranscoding_Profile_16IN_360P(17),
        AliRtcLiveTranscoding_Profile_Mixed(9999);


        private final int val;

        AliRtcLiveTranscodingTaskProfile(int val) {
            this.val = val;
        }


        public int getValue() {
            return val;
        }
    }


    /**
     * These values are rates in Hz, unlike AliRtcAudioSampleRate, which carries list positions.
     */
    public enum AliRtcLiveTranscodingAudioSampleRate{
        AliRtcLiveTranscoding_HZ_48000(48000),
        AliRtcLiveTranscoding_HZ_44100(44100),
        AliRtcLiveTranscoding_HZ_32000(32000),
        AliRtcLiveTranscoding_HZ_16000(16000),
        AliRtcLiveTranscoding_HZ_8000(8000);


        private final int val;

        AliRtcLiveTranscodingAudioSampleRate(int val) {
            this.val = val;
        }


        public int getValue() {
            return val;
        }
    }

    public enum AliRtcLiveTranscodingSegmentType{
        AliRtcLiveTranscodingNoBody(0),
        AliRtcLiveTranscodingBody(1);



        private final int val;

        AliRtcLiveTranscodingSegmentType(int val) {
            this.val = val;
        }


        public int getValue() {
            return val;
        }
    }
    public enum AliRtcLiveTranscodingFontType{
        NOTO_SERIF_CJKSC_REGULAR(0),
        ALIBABA_PUHUITI_REGULAR(1),
        ALIBABA_PUHUITI_BOLD(2),
        ALIBABA_PUHUITI_Heavy(3),
        ALIBABA_PUHUITI_LIGHT(4),
        ALIBABA_PUHUITI_MEDIUM(5);



        private final int val;

        AliRtcLiveTranscodingFontType(int val) {
            this.val = val;
        }

        public int getValue() {
            return val;
        }
    }

    /**
     * The values start at 1, not 0.
     */
    public enum AliRtcLiveTranscodingCropMode{
        AliRtcLiveTranscodingCrop(1),
        AliRtcLiveTranscodingFill(2);


        private final int val;

        AliRtcLiveTranscodingCropMode(int val) {
            this.val = val;
        }


        public int getValue() {
            return val;
        }
    }

    public enum AliRtcLiveTranscodingMediaProcessMode{
        AliRtcLiveTranscodingNormal(0),
        AliRtcLiveTranscodingVirtualBackground(1);



        private final int val;

        AliRtcLiveTranscodingMediaProcessMode(int val) {
            this.val = val;
        }

        public int getValue() {
            return val;
        }
    }

    public enum AliRtcLiveTranscodingState{
        AliRtcLiveTranscodingState_IDLE(0),
        AliRtcLiveTranscodingState_CONNNECT(1),
        AliRtcLiveTranscodingState_RUNNING(2),
        AliRtcLiveTranscodingState_RECOVERING(3),
        AliRtcLiveTranscodingState_FAILURE(4),
        AliRtcLiveTranscodingState_END(5);



        private final int val;

        AliRtcLiveTranscodingState(int val) {
            this.val = val;
        }
        public int getValue() {
            return val;
        }

        /**
         * Works by ordinal, which matches the values 0 to 5. Any other index returns null after
         * printing the exception.
         */
        public static AliRtcLiveTranscodingState fromNativeIndex(int index) {
            AliRtcLiveTranscodingState ret = null;
            try {
                ret = values()[index];
            } catch(Exception e) {
                e.printStackTrace();
            }
            return ret;
        }
    }

    public enum AliEngineLiveTranscodingErrorCode{
        AliEngineLiveTranscodingErrorPublishOk(0),
        AliEngineLiveTranscodingErrorStreamNotFound(17825793),
        AliEngineLiveTranscodingErrorStreamAlreadyExist(17825794),
        AliEngineLiveTranscodingErrorInvalidParam(17825795),
        AliEngineLiveTranscodingErrorInternalError(17825796),
        AliEngineLiveTranscodingErrorRtmpServerError(17825797),
        AliEngineLiveTranscodingErrorRtmpStreamUrlError(17825798),
        AliEngineLiveTranscodingErrorPublishTimeout(17825799),
        AliEngineLiveTranscodingErrorNotAuthorized(17825800);



        private final int val;

        AliEngineLiveTranscodingErrorCode(int val) {
            this.val = val;
        }

        public int getValue() {
            return val;
        }

        /**
         * An unknown code never returns null. It is reported as
         * AliEngineLiveTranscodingErrorInvalidParam, so that constant appears both for a real
         * invalid-parameter error and for unmapped codes.
         */
        public static AliEngineLiveTranscodingErrorCode fromNativeIndex(int index) {
            if (AliEngineLiveTranscodingErrorPublishOk.getValue() == index) {
                return AliEngineLiveTranscodingErrorPublishOk;
            } else if (AliEngineLiveTranscodingErrorStreamNotFound.getValue() == index) {
                return AliEngineLiveTranscodingErrorStreamNotFound;

            } else if (AliEngineLiveTranscodingErrorStreamAlreadyExist.getValue() == index) {
                return AliEngineLiveTranscodingErrorStreamAlreadyExist;

            } else if (AliEngineLiveTranscodingErrorInvalidParam.getValue() == index) {
                return AliEngineLiveTranscodingErrorInvalidParam;

            } else if (AliEngineLiveTranscodingErrorInternalError.getValue() == index) {
                return AliEngineLiveTranscodingErrorInternalError;

            } else if (AliEngineLiveTranscodingErrorRtmpServerError.getValue() == index) {
                return AliEngineLiveTranscodingErrorRtmpServerError;

            } else if (AliEngineLiveTranscodingErrorRtmpStreamUrlError.getValue() == index) {
                return AliEngineLiveTranscodingErrorRtmpStreamUrlError;

            } else if (AliEngineLiveTranscodingErrorPublishTimeout.getValue() == index) {
                return AliEngineLiveTranscodingErrorPublishTimeout;

            } else if (AliEngineLiveTranscodingErrorNotAuthorized.getValue() == index) {
                return AliEngineLiveTranscodingErrorNotAuthorized;
            } else {
                return AliEngineLiveTranscodingErrorInvalidParam;
            }
        }
    }
    public enum AliRtcTrascodingPublishTaskStatus {
        AliRtcTrascodingPublishTaskStatusStart(0),
        AliRtcTrascodingPublishTaskStatusUpdate(1),
        AliRtcTrascodingPublishTaskStatusStop(2);


        private final int val;

        AliRtcTrascodingPublishTaskStatus(int val) {
            this.val = val;
        }

        public int getValue() {
            return val;
        }

        /**
         * Works by ordinal, which matches the values 0 to 2. Any other index returns null after
         * printing the exception.
         */
        public static AliRtcTrascodingPublishTaskStatus fromNativeIndex(int index) {
            AliRtcTrascodingPublishTaskStatus ret = null;
            try {
                ret = values()[index];
            } catch(Exception e) {
                e.printStackTrace();
            }
            return ret;
        }
    }

    /**
     * Every hook has a default: sample callbacks return false, I420 format, default alignment,
     * post-capture plus pre-render positions, and no mirroring or smooth rendering. A subclass
     * changes only what it needs.
     */
    public static abstract class AliRtcVideoObserver {

        public boolean onLocalVideoSample(AliRtcVideoSourceType sourceType, AliRtcVideoSample videoSample) {
            return false;
        }

        public boolean onRemoteVideoSample(String userId, AliRtcVideoSourceType sourceType, AliRtcVideoSample videoSample) {
            return false;
        }

        public boolean onPreEncodeVideoSample(AliRtcVideoSourceType sourceType, AliRtcVideoSample videoRawData) {
            return false;
        }

        public boolean onGetIfUserFetchObserverData() {
            return false;
        }

        public AliRtcVideoFormat onGetVideoFormatPreference() {
            return AliRtcVideoFormat.AliRtcVideoFormatI420;
        }

        /**
         * The default is index 0, AliRtcAlignmentDefault.
         */
        public int onGetVideoAlignment() {
            return AliRtcVideoObserAlignment.AliRtcAlignmentDefault.getValue();
        }

        /**
         * The default observes two positions: 1 | 2 = 3, which is post-capture and pre-render.
         * Pre-encoder frames (4) are only observed if a subclass adds that bit.
         */
        public int onGetObservedFramePosition() {
            return (AliRtcVideoObserPosition.AliRtcPositionPostCapture.getValue()
                    | AliRtcVideoObserPosition.AliRtcPositionPreRender.getValue());
        }

        public boolean onGetObserverDataMirrorApplied() {
            return false;
        }

        public boolean onGetSmoothRenderingEnabled() { return false;}
    }

    public enum AliRtcConnectionStatus {
        AliRtcConnectionStatusInit(0),
        AliRtcConnectionStatusDisconnected(1),
        AliRtcConnectionStatusConnecting(2),
        AliRtcConnectionStatusConnected(3),
        AliRtcConnectionStatusReconnecting(4),
        AliRtcConnectionStatusFailed(5);

        private final int connectionStatus;

        AliRtcConnectionStatus(int connectionStatus) {
            this.connectionStatus = connectionStatus;
        }

        public int getValue() {
            return connectionStatus;
        }

        /**
         * Linear search on the carried value, so order and gaps do not matter. An unknown status
         * becomes AliRtcConnectionStatusInit instead of null.
         */
        public static AliRtcConnectionStatus getAliRtcConnectionStatus(int status) {
            for (AliRtcConnectionStatus connectionStatus : AliRtcConnectionStatus.values()) {
                if (connectionStatus.getValue() == status) {
                    return connectionStatus;
                }
            }
            return AliRtcConnectionStatusInit;
        }
    }

    public enum AliRtcConnectionStatusChangeReason {
        AliRtcConnectionChangedDummyReason(0),
        AliRtcConnectionMediaPathChanged(1),
        AliRtcConnectionSignalingHeartbeatTimeout(2),
        AliRtcConnectionSignalingHeartbeatAlive(3),
        AliRtcConnectionSignalingHttpDnsResolved(4),
        AliRtcConnectionSignalingHttpDnsFailure(5),
        AliRtcConnectionSignalingGslbFailure(6),
        AliRtcConnectionSignalingGslbSucccess(7),
        AliRtcConnectionSignalingJoinRoomFailure(8),
        AliRtcConnectionSignalingJoinRoomSuccess(9),
        AliRtcConnectionSignalingLeaveRoom(10),
        AliRtcConnectionSignalingConnecting(11),
        AliRtcConnectionChangedNetworkInterrupted(12);

        private int reason;

        AliRtcConnectionStatusChangeReason(int reason) {
            this.reason = reason;
        }

        public int getValue() {
            return reason;
        }

        /**
         * Linear search on the carried value. An unknown reason becomes
         * AliRtcConnectionChangedDummyReason.
         */
        public static AliRtcConnectionStatusChangeReason getConnectionStatusChangeReason(int reason) {
            for (AliRtcConnectionStatusChangeReason changeReason : AliRtcConnectionStatusChangeReason.values()) {
                if (changeReason.getValue() == reason) {
                    return changeReason;
                }
            }
            return AliRtcConnectionChangedDummyReason;
        }
    }

    public enum AliRtcVideoTrack {
        AliRtcVideoTrackNo(0),
        AliRtcVideoTrackCamera(1),
        AliRtcVideoTrackScreen(2),
        /**
         * The value 3 equals Camera (1) OR Screen (2).
         */
        AliRtcVideoTrackBoth(3);

        private int videoTrack;

        AliRtcVideoTrack(int videoTrack) {
            this.videoTrack = videoTrack;
        }

        public int getValue() {
            return videoTrack;
        }

        /**
         * Linear search on the carried value. An unknown track becomes AliRtcVideoTrackNo.
         */
        public static AliRtcVideoTrack getAliRtcVideoTrack(int videoTrack) {
            for (AliRtcVideoTrack aliRtcVideoTrack : AliRtcVideoTrack.values()) {
                if (aliRtcVideoTrack.getValue() == videoTrack) {
                    return aliRtcVideoTrack;
                }
            }
            return AliRtcVideoTrackNo;
        }
    }

    public enum AliRtcPublishState {
        AliRtcStatsPublishIdle(0),
        AliRtcStatsNoPublish(1),
        AliRtcStatsPublishing(2),
        AliRtcStatsPublished(3);

        private final int publishState;

        AliRtcPublishState(int publishState) {
            this.publishState = publishState;
        }

        public int getValue() {
            return publishState;
        }
    }

    public enum AliRtcSubscribeState {
        AliRtcStatsSubscribeIdle(0),
        AliRtcStatsNoSubscribe(1),
        AliRtcStatsSubscribing(2),
        AliRtcStatsSubscribed(3);

        private final int subscribeState;

        AliRtcSubscribeState(int subscribeState) {
            this.subscribeState = subscribeState;
        }

        public int getValue() {
            return subscribeState;
        }
    }

    public enum AliRtcUserOfflineReason {
        AliRtcUserOfflineQuit(0),
        AliRtcUserOfflineDropped(1),
        AliRtcUserOfflineBecomeAudience(2);

        private int offlineReason;

        AliRtcUserOfflineReason(int reason) {
            offlineReason = reason;
        }

        public int getValue() {
            return offlineReason;
        }

        /**
         * Only 1 and 2 are recognised. Every other value, including negatives, becomes
         * AliRtcUserOfflineQuit.
         */
        public static AliRtcUserOfflineReason fromValue(int val) {
            switch (val) {
                case 1:
                    return AliRtcUserOfflineDropped;
                case 2:
                    return AliRtcUserOfflineBecomeAudience;
                default:
                    return AliRtcUserOfflineQuit;
            }
        }
    }

    public enum AliRtcVideoStreamType {
        AliRtcVideoStreamTypeNone(0),
        AliRtcVideoStreamTypeHigh(1),
        AliRtcVideoStreamTypeLow(2);

        private int videoStreamType;

        AliRtcVideoStreamType(int videoStreamType) {
            this.videoStreamType = videoStreamType;
        }

        public int getValue() {
            return videoStreamType;
        }

        /**
         * An unknown value becomes AliRtcVideoStreamTypeHigh, not AliRtcVideoStreamTypeNone, so
         * unmapped input reads as a subscription to the high stream.
         */
        public static AliRtcVideoStreamType getAliRtcVideoStreamType(int videoStreamType) {
            for (AliRtcVideoStreamType aliRtcVideoStreamType : AliRtcVideoStreamType.values()) {
                if (aliRtcVideoStreamType.getValue() == videoStreamType) {
                    return aliRtcVideoStreamType;
                }
            }
            return AliRtcVideoStreamTypeHigh;
        }
    }

    public enum AliRtcAudioTrack {
        AliRtcAudioTrackNo(0),
        AliRtcAudioTrackMic(1);

        private final int audioTrack;

        AliRtcAudioTrack(int audioTrack) {
            this.audioTrack = audioTrack;
        }

        public int getValue() {
            return audioTrack;
        }

        /**
         * Unlike the other ordinal lookups here, an out-of-range index falls back to
         * AliRtcAudioTrackNo instead of null, and nothing is printed.
         */
        public static AliRtcAudioTrack fromNativeIndex(int index) {
            AliRtcAudioTrack ret = null;
            try {
                ret = values()[index];
            } catch(Exception e) {
                ret = AliRtcAudioTrackNo;
            }
            return ret;
        }
    }

    /**
     * Better quality has the lower number, from Excellent at 0 to VeryBad at 4. Disconnected is 5
     * and Unknow is 6.
     */
    public enum AliRtcNetworkQuality {
        AliRtcNetworkExcellent(0),
        AliRtcNetworkGood(1),
        AliRtcNetworkPoor(2),
        AliRtcNetworkBad(3),
        AliRtcNetworkVeryBad(4),
        AliRtcNetworkDisconnected(5),
        AliRtcNetworkUnknow(6);

        private int quality;

        AliRtcNetworkQuality(int quality) {
            this.quality = quality;
        }

        public int getValue() {
            return quality;
        }
    }

    /**
     * This scale is shifted against AliRtcNetworkQuality. Here 0 is unknown and 1 is excellent,
     * while there 0 is excellent and 6 is unknown. Convert between the two by meaning, never by
     * value.
     */
    public enum AliRtcTransportAudioQuality {
        AliRtcSdkAudioQualityUnknow(0),
        AliRtcSdkAudioQualityExcellent(1),
        AliRtcSdkAudioQualityGood(2),
        AliRtcSdkAudioQualityPoor(3),
        AliRtcSdkAudioQualityBad(4),
        AliRtcSdkAudioQualityVeryBad(5),
        AliRtcSdkAudioQualityDisconnected(6);

        private int quality;

        AliRtcTransportAudioQuality(int quality) {
            this.quality = quality;
        }

        public int getValue() {
            return quality;
        }
    }

    /**
     * NoChange carries 99, outside the 0 to 3 run of the other modes.
     */
    public enum AliRtcRenderMode {
        AliRtcRenderModeAuto(0),
        AliRtcRenderModeStretch(1),
        AliRtcRenderModeFill(2),
        AliRtcRenderModeClip(3),
        AliRtcRenderModeNoChange(99);

        private int renderMode;

        AliRtcRenderMode(int renderMode) {
            this.renderMode = renderMode;
        }

        public int getValue() {
            return renderMode;
        }
    }

    public enum AliRtcRenderMirrorMode {
        AliRtcRenderMirrorModeOnlyFront(0),
        AliRtcRenderMirrorModeAllEnabled(1),
        AliRtcRenderMirrorModeAllDisable(2);

        private final int value;

        AliRtcRenderMirrorMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The carried values are the angles in degrees: 0, 90, 180 and 270.
     */
    public enum AliRtcRotationMode {
        AliRtcRotationMode_0(0),
        AliRtcRotationMode_90(90),
        AliRtcRotationMode_180(180),
        AliRtcRotationMode_270(270);

        private final int value;

        AliRtcRotationMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The levels start at 3 and rise with severity. None is 7, the highest value, and setLogLevel
     * passes these numbers to AliRtcLog.changeLogLevel.
     */
    public enum AliRtcLogLevel {
        AliRtcLogLevelInfo(3),
        AliRtcLogLevelWarn(4),
        AliRtcLogLevelError(5),
        AliRtcLogLevelFatal(6),
        AliRtcLogLevelNone(7);

        private final int value;

        AliRtcLogLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 音频模块的回调触发模式
     */
    public enum AliRtcAudioFrameObserverOperationMode
    {
        AliRtcAudioDataObserverOperationModeReadOnly(0),    //!< 只读模式, 默认模式
        AliRtcAudioDataObserverOperationModeWriteOnly(1),    //!< 只写模式
        AliRtcAudioDataObserverOperationModeReadWrite(2),    //!< 读写模式
        ;

        private final int value;
        AliRtcAudioFrameObserverOperationMode(int mode) {
            value = mode;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * 音频回调中userInfo附带信息的bitmask
     */
    public enum AliRtcAudioFrameObserverUserDefinedInfoBitMask
    {
        AliRtcAudioFrameObserverUserDefinedInfoBitMaskMixExCapture(0x01 << 0),
        AliRtcAudioFrameObserverUserDefinedInfoBitMaskMixExRender(0x01 << 1)

        ;

        private final int value;
        AliRtcAudioFrameObserverUserDefinedInfoBitMask(int bitmask) {
            value = bitmask;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * 配置音频回调中需要设置的参数
     */
    public static class AliRtcAudioFrameObserverConfig
    {
        /**
         * This is the enum constant whose id is 6, not the number 48000.
         */
        public AliRtcAudioSampleRate sampleRate                         = AliRtcAudioSampleRate.AliRtcAudioSampleRate_48000;    //!< 音频回调的sampleRate
        public AliRtcAudioNumChannel channels                           = AliRtcAudioNumChannel.AliRtcMonoAudio;        //!< 音频回调的channels
        public AliRtcAudioFrameObserverOperationMode mode               = AliRtcAudioFrameObserverOperationMode.AliRtcAudioDataObserverOperationModeReadOnly;       //!< 回调模式
        /**
         * The default requests only the render-side mix information, which is mask 2. The
         * capture-side bit is off unless it is OR-ed in.
         */
        public int userDefinedInfo                                      = AliRtcAudioFrameObserverUserDefinedInfoBitMask.AliRtcAudioFrameObserverUserDefinedInfoBitMaskMixExRender.getValue();  //!< 回调时附带的附加信息，见 AliRtcAudioFrameObserverUserDefinedInfoBitMask
    }

    /**
     * Set only through getInstance, and stays set afterwards. Package-private, so code in
     * com.alivc.rtc can read it directly.
     */
    static volatile AliRtcEngineImpl mInstance;
    /**
     * A weak reference, so this class does not keep the caller's Context alive.
     */
    private static WeakReference<Context> mContext;
    /**
     * Fallback version string reported by getSdkVersion until the native library is loaded. It is
     * not final, because getSdkVersion overwrites it with the native answer.
     */
    private static String sdkVersion = "3.1.1.0.221202105700";
    static {
        try {
            System.loadLibrary("PluginOpus");
        } catch (Throwable e) {
            AliRtcLog.i(TAG,e.getMessage());


        }
    }

    /**
     * 低质量模式
     */
    public static final String ENGINE_LOW_QUALITY_MODE = "ENGINE_LOW_QUALITY_MODE";
    /**
     * 基础质量模式
     */
    public static final String ENGINE_BASIC_QUALITY_MODE = "ENGINE_BASIC_QUALITY_MODE";
    /**
     * 标准模式
     */
    public static final String ENGINE_STANDARD_QUALITY_MODE = "ENGINE_STANDARD_QUALITY_MODE";
    /**
     * 高质量模式
     */
    public static final String ENGINE_HIGH_QUALITY_MODE = "ENGINE_HIGH_QUALITY_MODE";
    /**
     * 立体声高质量模式
     */
    public static final String ENGINE_STEREO_HIGH_QUALITY_MODE = "ENGINE_STEREO_HIGH_QUALITY_MODE";

    /**
     * 默认场景模式
     */
    public static final String SCENE_DEFAULT_MODE = "SCENE_DEFAULT_MODE";
    /**
     * 教育场景模式
     */
    public static final String SCENE_EDUCATION_MODE = "SCENE_EDUCATION_MODE";
    /**
     * 媒体场景模式
     */
    public static final String SCENE_MEDIA_MODE = "SCENE_MEDIA_MODE";
    /**
     * 音乐场景模式
     */
    public static final String SCENE_MUSIC_MODE = "SCENE_MUSIC_MODE";



    public static class AliRtcRemoteTextureInfo {
        public AliRtcVideoCanvas aliVideoCanvas;
        public String userId;
        public int videoTrack;
    }

    public static class AliRtcVideoCanvas {
        public int textureId = 0;
        public int textureWidth = 0;
        public int textureHeight = 0;
        public long sharedContext = 0;
        public boolean enableBeauty = false;

        public View view;

        /**
         * Defaults: automatic render mode, mirroring for the front camera only, and no rotation.
         */
        public AliRtcRenderMode renderMode = AliRtcRenderMode.AliRtcRenderModeAuto;
        public AliRtcRenderMirrorMode mirrorMode = AliRtcRenderMirrorMode.AliRtcRenderMirrorModeOnlyFront;
        public AliRtcRotationMode rotationMode = AliRtcRotationMode.AliRtcRotationMode_0;

        public int backgroundColor = 0;
        /**
         * Package-private, so only code in com.alivc.rtc can set it. It still appears in toString.
         */
        boolean flip = false;

        /**
         * rotationMode is not part of this string.
         */
        @Override
        public String toString() {
            return "AliVideoCanvas{" +
                    "textureId=" + textureId +
                    ", textureWidth=" + textureWidth +
                    ", textureHeight=" + textureHeight +
                    ", sharedContext=" + sharedContext +
                    ", enableBeauty=" + enableBeauty +
                    ", view=" + view +
                    ", renderMode=" + renderMode +
                    ", mirrorMode=" + mirrorMode +
                    ", background=" + backgroundColor +
                    ", flip=" + flip +
                    '}';
        }
    }


    public enum AliRtcMpuState{
        AliRtcMpuStateStart,
        AliRtcMpuStateUpdate,
        AliRtcMpuStateStop,
        AliRtcMpuStateEnd,
        AliRtcMpuStateConnect,
        AliRtcMpuStateRunning,
        AliRtcMpuStateRecovering,
        AliRtcMpuStateFailed,
        AliRtcMpuStateUnknow;

        /**
         * Looks up by declaration position, not by a carried value, because this enum has no value
         * field. Inserting or reordering constants changes which number maps to which state.
         * Numbers outside 0 to 8 return null.
         */
        public static AliRtcMpuState getByValue(int value) {
            for (AliRtcMpuState type : AliRtcMpuState.values()) {
                if (value == type.ordinal()) {
                    return type;
                }
            }
            return null;
        }
    }

    public static class AliRtcRectPosition {
        public float x;
        public float y;
        public float width;
        public float height;
    }

    /**
     * Both positions start as null and alpha starts at 1. normalized starts as false.
     */
    public static class AliRtcWatermarkConfig {
        public boolean visibleInPreview = true;
        public AliRtcRectPosition positionInLandscapeMode = null;
        public AliRtcRectPosition positionInPortraitMode = null;
        public float alpha = 1;
        public boolean normalized = false;
    }

    /**
     * mirrorMode defaults to mirroring only for the front camera, the same default as
     * AliRtcVideoCanvas.
     */
    public static class AliRtcTextureInfo {
        public int textureId;
        public AliRtcRenderMirrorMode mirrorMode = AliRtcRenderMirrorMode.AliRtcRenderMirrorModeOnlyFront;
    }

    /**
     * Defaults to the automatic output preference and the front camera.
     */
    public static class AliEngineCameraCapturerConfiguration
    {
        public AliRtcCaptureOutputPreference preference    = AliRtcCaptureOutputPreference.ALIRTC_CAPTURER_OUTPUT_PREFERENCE_AUTO;   ///< 此配置可影响采集的视频帧的尺寸规格
        public AliRtcCameraDirection        cameraDirection             = AliRtcCameraDirection.CAMERA_FRONT;      ///< 此配置可指定打开的摄像头
    }

    public enum AliRtcCameraDirection
    {
        CAMERA_INVALID(-1),
        CAMERA_REAR(0),
        CAMERA_FRONT(1);
        private final int value;

        AliRtcCameraDirection(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Compares against the value field directly. An unknown value becomes CAMERA_INVALID (-1)
         * instead of null.
         */
        public static AliRtcCameraDirection getByValue(int type) {
            for (AliRtcCameraDirection t : AliRtcCameraDirection.values()) {
                if (t.value == type) {
                    return t;
                }
            }

            return AliRtcCameraDirection.CAMERA_INVALID;
        }
    }

    public enum AliRtcCaptureOutputPreference {
        ALIRTC_CAPTURER_OUTPUT_PREFERENCE_AUTO(0),         ///< 自动调整采集参数
        ALIRTC_CAPTURER_OUTPUT_PREFERENCE_PERFORMANCE(1),  ///< 优先采集性能
        ALIRTC_CAPTURER_OUTPUT_PREFERENCE_PREVIEW(2);      ///< 优先预览质量

        private final int value;
        AliRtcCaptureOutputPreference(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }

    }

    public enum AliRtcVideoEncoderFrameRate {
        /**
         * 5 fps.
         */
        AliRtcVideoEncoderFrameRate_FPS_5(5),
        /**
         * 10 fps.
         */
        AliRtcVideoEncoderFrameRate_FPS_10(10),
        /**
         * 15 fps.
         */
        AliRtcVideoEncoderFrameRate_FPS_15(15),
        /**
         * 20 fps.
         */
        AliRtcVideoEncoderFrameRate_FPS_20(20),
        /**
         * 30 fps.
         */
        AliRtcVideoEncoderFrameRate_FPS_30(30),;

        private final int value;

        AliRtcVideoEncoderFrameRate(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AliRtcVideoState {

        AliRtcVideoVideoClose(0), //!< 视频关闭
        AliRtcVideoVideoOpen(1); //!< 视频打开

        private final int videoState;
        AliRtcVideoState(int videoState) {
            this.videoState = videoState;
        }

        public int getValue() { return videoState; }

        /**
         * An unknown state becomes AliRtcVideoVideoClose.
         */
        public static AliRtcVideoState getAliRtcVideoState(int videoState) {
            for (AliRtcVideoState aliRtcVideoState : AliRtcVideoState.values()) {
                if (aliRtcVideoState.getValue() == videoState) {
                    return aliRtcVideoState;
                }
            }

            return AliRtcVideoVideoClose;
        }
    }

    public enum AliRtcVideoReason {
        //!< 视频打开或关闭原因
        AliRTCVideoChangedByClient(0), //!< 视频状态变化由客户端操作产生
        AliRTCVideoChangedByServer(1);

        private final int videoReason;
        AliRtcVideoReason(int videoReason) {
            this.videoReason = videoReason;
        }

        public int getValue() { return videoReason; }

        /**
         * An unknown reason becomes AliRTCVideoChangedByClient.
         */
        public static AliRtcVideoReason getAliRtcVideoReason(int videoReason) {
            for (AliRtcVideoReason aliRtcVideoReason : AliRtcVideoReason.values()) {
                if (aliRtcVideoReason.getValue() == videoReason) {
                    return aliRtcVideoReason;
                }
            }

            return AliRTCVideoChangedByClient;
        }
    }

    public enum AliRtcVideoEncoderBitrate {
        /**
         * 标准码率
         */
        AliRtcVideoEncoderStandardBitrate(0);
        private final int value;
        AliRtcVideoEncoderBitrate(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    public enum AliRtcVideoEncoderMirrorMode {
        /**
         * 不对编码后的帧图像进行镜像处理
         */
        AliRtcVideoEncoderMirrorModeDisabled(0),

        /**对编码后的帧图像进行镜像处理*/
        AliRtcVideoEncoderMirrorModeEnabled(1);
        private final int value;
        AliRtcVideoEncoderMirrorMode(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    public enum AliRtcVideoEncoderOrientationMode {
        /**
         * 自适应输出方向
         */
        AliRtcVideoEncoderOrientationModeAdaptive(0),

        /**
         * 始终以横屏模式进行编码
         */
        AliRtcVideoEncoderOrientationModeFixedLandscape(1),

        /**
         * 始终以竖屏模式进行编码
         */
        AliRtcVideoEncoderOrientationModeFixedPortrait(2);
        private final int value;
        AliRtcVideoEncoderOrientationMode(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    public static class AliRtcVideoDimensions {
        public int width;
        public int height;

        public AliRtcVideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * The no-argument dimensions are 640 × 480, the same size the encoder configuration uses
         * by default.
         */
        public AliRtcVideoDimensions() {
            this.width = 640;
            this.height = 480;
        }
    }

    public static class AliRtcVideoEncoderConfiguration {

        /**
         * 视频编码分辨率
         */
        public AliRtcVideoDimensions dimensions = new AliRtcVideoDimensions(640,480);
        /**
         * 视频编码帧率,见AliRtcVideoEncoderFrameRate
         */
        public int frameRate        = AliRtcVideoEncoderFrameRate.AliRtcVideoEncoderFrameRate_FPS_15.getValue();
        /**
         * 设置编码码率信息，单位为kbps
         */
        public int bitrate         = 512;
        /**
         * 设置最小码率信息，单位为kbps
         */
        public int minBitrate       = 0;
        /**
         * 设置编码关键帧间隔，单位为帧
         */
        public int keyFrameInterval  = 0;
        /**
         * 设置推流时是否严格遵循编码关键帧间隔
         */
        public boolean     forceStrictKeyFrameInterval = false;
        /**
         * 是否开启对编码之后视频帧的镜像
         */
        public AliRtcVideoEncoderMirrorMode mirrorMode = AliRtcVideoEncoderMirrorMode.AliRtcVideoEncoderMirrorModeDisabled;
        /**
         * 设置编码输出方向
         */
        public AliRtcVideoEncoderOrientationMode orientationMode = AliRtcVideoEncoderOrientationMode.AliRtcVideoEncoderOrientationModeAdaptive;
        /**
         * 设置编码旋转角度
         */
        public AliRtcRotationMode rotationMode = AliRtcRotationMode.AliRtcRotationMode_0;
    }

    public static class AliRtcScreenShareEncoderConfiguration {

        /**
         * 视频编码分辨率
         */
        public AliRtcVideoDimensions dimensions = new AliRtcVideoDimensions(0, 0);
        /**
         * 视频编码帧率,见AliRtcVideoEncoderFrameRate
         */
        public int frameRate        = AliRtcVideoEncoderFrameRate.AliRtcVideoEncoderFrameRate_FPS_5.getValue();
        /**
         * 设置编码码率信息，单位为kbps
         */
        public int bitrate         = 512;
        /**
         * 设置编码关键帧间隔，单位为帧
         */
        public int keyFrameInterval  = 0;
        /**
         * 设置推流时是否严格遵循编码关键帧间隔
         */
        public boolean     forceStrictKeyFrameInterval = false;
        /**
         * 设置编码旋转角度
         */
        public AliRtcRotationMode rotationMode = AliRtcRotationMode.AliRtcRotationMode_0;
    }

    public enum AliRtcAudioNumChannel {
        AliRtcMonoAudio(1),
        AliRtcStereoAudio(2);

        private final int value;

        AliRtcAudioNumChannel(int numChannel) {
            value = numChannel;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The ids are positions in the rate list, not rates in Hz. AliRtcAudioSampleRate_48000 carries
     * 6, and AliRtcAudioSampleRate_8000 carries 0.
     */
    public enum AliRtcAudioSampleRate {
        AliRtcAudioSampleRate_8000(0),
        AliRtcAudioSampleRate_11025(1),
        AliRtcAudioSampleRate_16000(2),
        AliRtcAudioSampleRate_22050(3),
        AliRtcAudioSampleRate_32000(4),
        AliRtcAudioSampleRate_44100(5),
        AliRtcAudioSampleRate_48000(6),
        AliRtcAudioSampleRate_Max(96000);
        private final int id;

        AliRtcAudioSampleRate(int id) {
            this.id = id;
        }

        /**
         * Package-private, so only code in com.alivc.rtc reads the id.
         */
        int getId() {
            return this.id;
        }
    }

    /**
     * The defaults are one channel, 48000 Hz, and playout and publish volumes of 50.
     */
    public static class AliRtcExternalAudioStreamConfig
    {
        public int channels            = 1;  ///< 外部数据的声道数。
        /**
         * Unlike AliRtcAudioSampleRate, this field is a plain rate in Hz.
         */
        public int sampleRate          = 48000; ///< 外部数据的Samplerate。
        public int playoutVolume       = 50;   ///< 数据本地播放音量
        public int publishVolume       = 50;    ///< 数据远端播放音量
    }

    public static class AliRtcVideoExternalEncoderParameter
    {
        public int width;
        public int height;
        public int frame_rate;
        public int bitrate_bps;
        @Override
        public String toString() {
            return "AliRtcVideoExternalEncoderParameter{" +
                    "width=" + width +
                    ", height=" + height +
                    ", frame_rate=" + frame_rate +
                    ", bitrate_bps=" + bitrate_bps +
                    '}';
        }
    }

    public enum AliRtcVideoEncodedFrameType
    {
        AliRtcVideoEncodedFrameNULL(0),
        AliRtcVideoEncodedFrameIDR(1),
        AliRtcVideoEncodedFrameLTR(2),
        AliRtcVideoEncodedFrameB(3);
        private final int value;

        AliRtcVideoEncodedFrameType(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }

        /**
         * Works by ordinal, which matches the values 0 to 3. Any other index returns null after
         * printing the exception.
         */
        public static AliRtcVideoEncodedFrameType fromNativeIndex(int index) {
            AliRtcVideoEncodedFrameType ret = null;
            try {
                ret = values()[index];
            } catch(Exception e) {
                e.printStackTrace();
            }
            return ret;
        }
    }

    public enum AliEngineShowDebugViewType
    {
        AliEngineShowTypeNone(0),
        AliEngineShowTypeAudio(1),         ///< 音频统计
        AliEngineShowTypeVideo(2),         ///< 视频统计
        AliEngineShowTypeNetwork(3),
        AliEngineShowTypeAll(4),
        ;

        private final int showDebugType;

        AliEngineShowDebugViewType(int showDebugType) {
            this.showDebugType = showDebugType;
        }

        public int getValue() { return showDebugType; }
    }

    public enum AliRtcMuteLocalAudioMode {
        AliRtcMuteAudioModeDefault(0),
        AliRtcMuteAllAudioMode(1),
        AliRtcMuteOnlyMicAudioMode(2),
        AliRtcMuteLocalAudioMax(3)
        ;

        private final int value;

        AliRtcMuteLocalAudioMode(int value) {
            this.value = value;
        }

        public int getValue() { return value; }
    }

    public enum AliRtcRecordType {
        AliRtcRecordTypeAudio(0);
        private final int value;

        AliRtcRecordType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AliRtcRecordFormat {
        AliRtcRecordFormatAAC(0),
        AliRtcRecordFormatWAV(1);
        private final int value;

        AliRtcRecordFormat(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AliRtcAudioQuality {
        AliRtcAudioQualityLow(0),
        AliRtcAudioQualityMidium(1),
        AliRtcAudioQualityHigh(2);
        private final int value;

        AliRtcAudioQuality(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AliRtcVideoQuality {
        AliRtcVideoQualityDefault(0);
        private final int value;

        AliRtcVideoQuality(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * These are boxed types, so every field starts as null rather than false or a default
     * constant. Unboxing an unset Boolean throws NullPointerException.
     */
    public static class AliRtcRecordAudioConfig {
        public AliRtcAudioSampleRate sampleRate;
        public AliRtcAudioQuality quality;
        public Boolean externalPcmCaptureRecording;
        public Boolean externalPcmRenderRecording;
    }

    /**
     * quality starts as null.
     */
    public static class AliRtcRecordVideoConfig {
        public AliRtcVideoQuality quality;
    }

    /**
     * The default levels are 0.4 for whitening and 0.5 for smoothness.
     */
    public static class AliRtcBeautyConfig {
        public float whiteningLevel = 0.4f;
        public float smoothnessLevel = 0.5f;
    }

    /**
     * The profile values fit in the low byte (0, 1, 0x10 to 0x13), while the AliRtcAudioScenario
     * values (0x100 to 0x400) start at bit 8. The two ranges never share set bits.
     */
    public enum AliRtcAudioProfile {
        /**低质量模式*/
        AliRtcEngineLowQualityMode(0),
        /**基础质量模式*/
        AliRtcEngineBasicQualityMode(1),
        /**高音质音乐模式 */
        AliRtcEngineHighQualityMode(0x10),
        /**立体声高音质音乐模式 */
        AliRtcEngineStereoHighQualityMode(0x11),
        /** 超高音质音乐模式*/
        AliRtcEngineSuperHighQualityMode(0x12),
        /** 超高立体声音质音乐模式*/
        AliRtcEngineStereoSuperHighQualityMode(0x13)
        ;

        private final int value;
        AliRtcAudioProfile(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * The scenario values are multiples of 0x100, so none of them overlaps the low-byte profile
     * values.
     */
    public enum AliRtcAudioScenario {
        /**
         * 默认场景
         */
        AliRtcSceneDefaultMode(0),

        /**
         * 教育场景
         */
        AliRtcSceneEducationMode(0x100),

        /**
         * 媒体场景
         */
        AliRtcSceneMediaMode(0x200),

        /**
         * 音乐场景
         */
        AliRtcSceneMusicMode(0x300),

        /**
         * 聊天室场景
         */
        AliRtcSceneChatroomMode(0x400)
        ;

        private final int value;
        AliRtcAudioScenario(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }

    }

    public enum AliRtcOnByeType {
        AliRtcByeTypeKickOff(0x1),
        AliRtcByeTypeDelChannel(0x2),
        AliRtcByeTypeRestoreSession(0x3);
        private final int mOnByeType;
        AliRtcOnByeType(int type) {
            mOnByeType = type;
        }
    }

    public enum AliRtcAudioEffectVoiceChangerMode {
        AliRtcSdk_AudioEffect_Voice_Changer_OFF(0),
        AliRtcSdk_AudioEffect_Voice_Changer_Oldman(1),
        AliRtcSdk_AudioEffect_Voice_Changer_Babyboy(2),
        AliRtcSdk_AudioEffect_Voice_Changer_Babygirl(3),
        AliRtcSdk_AudioEffect_Voice_Changer_Robot(4),
        AliRtcSdk_AudioEffect_Voice_Changer_Daimo(5),
        AliRtcSdk_AudioEffect_Voice_Changer_Ktv(6),
        AliRtcSdk_AudioEffect_Voice_Changer_Echo(7),
        AliRtcSdk_AudioEffect_Voice_Changer_MAX(8);


        private final int val;
        AliRtcAudioEffectVoiceChangerMode(int val) {
            this.val = val;
        }
        public int getValue() {
            return val;
        }
    }

    public enum AliRtcAudioEffectReverbMode {
        AliRtcSdk_AudioEffect_Reverb_Off(0),
        AliRtcSdk_AudioEffect_Reverb_Vocal_I(1),
        AliRtcSdk_AudioEffect_Reverb_Vocal_II(2),
        AliRtcSdk_AudioEffect_Reverb_Bathroom(3),
        AliRtcSdk_AudioEffect_Reverb_Small_Room_Bright(4),
        AliRtcSdk_AudioEffect_Reverb_Small_Room_Dark(5),
        AliRtcSdk_AudioEffect_Reverb_Medium_Room(6),
        AliRtcSdk_AudioEffect_Reverb_Large_Room(7),
        AliRtcSdk_AudioEffect_Reverb_Church_Hall(8);

        private final int val;
        AliRtcAudioEffectReverbMode(int val) {
            this.val = val;
        }
        public int getValue() {
            return val;
        }
    }

    /**
     * The values are parameter indexes from 0 to 7, passed together with a float value to
     * setAudioEffectReverbParamType.
     */
    public enum AliRtcAudioEffectReverbParamType {
        AliRtcSdk_AudioEffect_Reverb_Room_Size(0),
        AliRtcSdk_AudioEffect_Reverb_Pre_Delay(1),
        AliRtcSdk_AudioEffect_Reverb_Reverberance(2),
        AliRtcSdk_AudioEffect_Reverb_Hf_Damping(3),
        AliRtcSdk_AudioEffect_Reverb_Tone_Low(4),
        AliRtcSdk_AudioEffect_Reverb_Tone_High(5),
        AliRtcSdk_AudioEffect_Reverb_Dry_Gain(6),
        AliRtcSdk_AudioEffect_Reverb_Wet_Gain(7);

        private final int val;
        AliRtcAudioEffectReverbParamType(int val) {
            this.val = val;
        }
        public int getValue() {
            return val;
        }
    }

    public enum AliRtcAudioEffectBeautifyMode {
        AliRtcSdk_AudioEffect_Beautify_Off(0),
        AliRtcSdk_AudioEffect_Beautify_Magnetic(1),
        AliRtcSdk_AudioEffect_Beautify_Fresh(2),
        AliRtcSdk_AudioEffect_Beautify_Mode_Max(3);

        private final int val;
        AliRtcAudioEffectBeautifyMode(int val) {
            this.val = val;
        }
        public int getValue() {
            return val;
        }
    }

    /**
     * The values are band indexes from 0 to 9, not frequencies. The frequency appears only in each
     * constant's name.
     */
    public enum AliRtcAudioEffectEqualizationBandFrequency {
        AliRtcSdk_AudioEffect_EqualizationBand31(0),
        AliRtcSdk_AudioEffect_EqualizationBand62(1),
        AliRtcSdk_AudioEffect_EqualizationBand125(2),
        AliRtcSdk_AudioEffect_EqualizationBand250(3),
        AliRtcSdk_AudioEffect_EqualizationBand500(4),
        AliRtcSdk_AudioEffect_EqualizationBand1K(5),
        AliRtcSdk_AudioEffect_EqualizationBand2K(6),
        AliRtcSdk_AudioEffect_EqualizationBand4K(7),
        AliRtcSdk_AudioEffect_EqualizationBand8K(8),
        AliRtcSdk_AudioEffect_EqualizationBand16K(9);

        private final int val;
        AliRtcAudioEffectEqualizationBandFrequency(int val) {
            this.val = val;
        }
        public int getValue() {
            return val;
        }
    }

    public enum AliRtcAudioRouteType {
        AliRtcAudioRouteType_Default(0),
        AliRtcAudioRouteType_Headset(1),
        AliRtcAudioRouteType_Earpiece(2),
        AliRtcAudioRouteType_HeadsetNoMic(3),
        AliRtcAudioRouteType_Speakerphone(4),
        AliRtcAudioRouteType_LoudSpeaker(5),
        AliRtcAudioRouteType_BlueTooth(6);

        private final int val;
        AliRtcAudioRouteType(int val) {
            this.val = val;
        }
        public int getValue() {
            return val;
        }
    }

    /** 屏幕共享模式*/
    public enum AliRtcScreenShareMode
    {
        /** 不共享*/
        AliRtcScreenShareNoneMode(0),
        /** 只共享视频数据*/
        AliRtcScreenShareOnlyVideoMode(1),
        /** 只共享音频数据*/
        AliRtcScreenShareOnlyAudioMode(2),
        /** 共享音视频数据*/
        AliRtcScreenShareAllMode(3),
        /**
         * The value 3 equals video-only (1) OR audio-only (2).
         */
        ;
        private int value;
        AliRtcScreenShareMode(int value) {
            this.value = value;
        }
        public int getValue() {
            return this.value;
        }
    }

    /**
     * Returns the process-wide engine and creates it on the first call that succeeds. The null
     * test outside the lock skips library loading entirely once an instance exists. The second
     * test inside the lock stops two racing first callers from both constructing an engine. After
     * an instance exists, later calls return it and ignore the new context and configs. If
     * AlivcDynamicSoLoad.loadLibrary returns false, nothing is built and the current mInstance
     * comes back, which is null on a first call. Because the library is loaded before
     * context.hashCode() is logged, a null context only throws once loading has succeeded.
     */
    public static AliRtcEngineImpl getInstance(Context context, String configs) {
        if (mInstance == null && AlivcDynamicSoLoad.loadLibrary(context, configs)) {
            AliRtcLog.i(TAG, "[API]getInstance:context:" + context.hashCode() + "&&extras" + configs);
            synchronized (AliRtcEngineImpl.class) {
                // This runs after the library load, so the H5 mode a caller stored earlier through
                // setH5CompatibleMode is replayed here. Every caller that reaches the lock replays
                // it, even one that then finds an instance already built.
                setH5CompatibleMode(enableH5Modle);
                // Every caller that gets inside the lock replaces mContext, even when the instance
                // already exists and is not rebuilt. The engine itself receives mContext.get().
                // That get() cannot return null for a non-null context, because the context
                // parameter still holds a strong reference at this point.
                mContext = new WeakReference<>(context);
                if (mInstance == null) {
                    mInstance = new AliRtcEngineImpl(mContext.get(),configs);
                }
            }
        }
        return mInstance;
    }

    /**
     * Same flow as the two-argument getInstance, with an empty configs string passed both to the
     * library loader and to the engine constructor. This overload does not reset or rebuild an
     * engine created earlier with other configs.
     */
    public static AliRtcEngineImpl getInstance(Context context) {
        if (mInstance == null && AlivcDynamicSoLoad.loadLibrary(context, "")) {
            AliRtcLog.i(TAG, "[API]getInstance:context:" + context.hashCode());
            synchronized (AliRtcEngineImpl.class) {
                setH5CompatibleMode(enableH5Modle);
                mContext = new WeakReference<Context>(context);
                if (mInstance == null) {
                    mInstance = new AliRtcEngineImpl(mContext.get(), "");
                }
            }
        }
        return mInstance;
    }

    /**
     * Holds the pending H5 mode for calls made before the native library is loaded. It starts at
     * 0. It is public and static, so any writer changes the value that getInstance replays.
     */
    public static int enableH5Modle = 0;
    /**
     * set H5 compatible mode; stored until the native library is loaded
     *
     * @param enable : switch
     * @return 0 means success, others error
     */

    public static int setH5CompatibleMode(int enable) {
        // Until the native library is loaded, the mode is only remembered in enableH5Modle and 0
        // is reported without any native call. getInstance later replays the stored value, so a
        // value set before the first getInstance is not lost. Once the library is loaded, the
        // value goes straight to native code and enableH5Modle is no longer updated.
        if(!AlivcDynamicSoLoad.isDuplicateLoadLibrary){
            enableH5Modle = enable;
            AliRtcLog.i(TAG, "getH5CompatibleMode,waiting LoadLibrary");
            return 0;
        }
        AliRtcLog.i(TAG, "[API]setH5CompatibleMode:enable:" + enable);
        return AliRtcEngineImpl.nativeSetH5CompatibleMode(enable);
    }

    /** 获取当前兼容模式
     *
     * @return  当前兼容模式
     */
    public static int getH5CompatibleMode() {
        // Before the library is loaded, this returns the locally stored pending value. After
        // loading it asks native code, so the two answers can differ if native code changes the
        // mode.
        if(!AlivcDynamicSoLoad.isDuplicateLoadLibrary){
            AliRtcLog.i(TAG, "getH5CompatibleMode,waiting LoadLibrary");
            return enableH5Modle;
        }
        AliRtcLog.i(TAG, "[API]nativeGetH5CompatibleMode");
        return AliRtcEngineImpl.nativeGetH5CompatibleMode();
    }
    
    /**
     * Set the log level of SDK.
     *
     * @param logLevel enum type of log level {@link AliRtcLogLevel}
     */
    public static void setLogLevel(AliRtcLogLevel logLevel) {
        // Both log lines are skipped when the new level is None. The first line is written under
        // the old level and the second under the new one, so the pair brackets the change. A null
        // logLevel passes the first test and then throws NullPointerException on logLevel.value.
        if (AliRtcLogLevel.AliRtcLogLevelNone != logLevel) {
            AliRtcLog.i(TAG, "[API]setLogLevel:logLevel:" + logLevel.value);
        }
        AliRtcLog.changeLogLevel(logLevel.getValue());
        if (AliRtcLogLevel.AliRtcLogLevelNone != logLevel) {
            AliRtcLog.i(TAG, "[API][End]setLogLevel");
        }
    }

    /**
     *
     * set log dir
     *
     * @param logDirPath
     * @return
     */
    public static int setLogDirPath(String logDirPath) {
        // Whatever AliRtcLog.setLogDirPath returns is passed through unchanged. The path is
        // applied before the API line is logged.
        int ret = AliRtcLog.setLogDirPath(logDirPath);
        AliRtcLog.i(TAG, "[API]setLogDirPath:logDirPath:" + logDirPath);
        return ret;
    }

    /**
     * upload log
     */
    public static void uploadLog() {
        AliRtcLog.uploadLog();
    }

    /**
     * register usb device event listener
     *
     * @param event
     */
    @Deprecated
    public abstract void setUsbDeviceEvent(AliRtcUsbDeviceEvent event);

    /**
     * get current usb device event listener
     */
    @Deprecated
    public abstract AliRtcUsbDeviceEvent getUsbDeviceEvent();

    /**
     * check if usb device is detected
     */
    @Deprecated
    public abstract boolean isUsbDeviceDetected();

    /**
     * destroy the singleton instance
     */
    public abstract void destroy();

    /**
     * Get the version of SDK.
     */
    public static String getSdkVersion() {
        // Before the library is loaded, this returns the sdkVersion value compiled into this
        // class. After loading, each call asks native code again and overwrites sdkVersion with
        // that answer, so later pre-load reads in the same process would see the native string.
        if (AlivcDynamicSoLoad.isDuplicateLoadLibrary)
        {
            AliRtcLog.i(TAG, "[API]getSdkVersion");
            sdkVersion = AliRtcEngineImpl.nativeGetSDKVersion();
            AliRtcLog.i(TAG, "[API][End][Result]getSdkVersion:" + sdkVersion);
            return sdkVersion;
        }
        return sdkVersion;
    }

    /**
     * Get error code description
     * @param errorCode
     * @return description, empty if the library is not loaded yet
     */
    public static String getErrorDescription(int errorCode) {
        // Returns an empty string, not null, while the native library is not loaded, so callers
        // can concatenate the result without a null check.
        if(!AlivcDynamicSoLoad.isDuplicateLoadLibrary){
            AliRtcLog.i(TAG, "getErrorDescription,waiting LoadLibrary");
            return "";
        }
        AliRtcLog.i(TAG, "[API]getErrorDescription");
        return AliRtcEngineImpl.nativeGetErrorDescription(errorCode);
    }

    /**
     * Set audio only mode
     *
     * @param enable
     */
    public abstract int setAudioOnlyMode(boolean enable);

    /**
     * check if audio only mode
     *
     * @return
     */
    public abstract boolean isAudioOnly();

    /**
     * Join a channel.
     *
     * @param authInfo from server
     * @param cdnPush  the cdnPush  for stop live object
     * @return 0 means success, others error
     */
    public abstract int  joinChannel(AliRtcAuthInfo authInfo, String cdnPush);

    /**
     * set parameters
     * @param param
     * @return 0 means success, others error
     */
    public abstract int setParameter(final String param);

    /**
     * get parameters
     * @param key
     * @return parameter value
     */
    public abstract String getParameter(final String key);

    /**
     * Switch to another channel.
     *
     * @param authInfo Token authentication information for switching channel
     * @return 0 means success, others error
     */
    public abstract int switchChannel(AliRtcAuthInfo authInfo);

    /**
     * Leave the current channel.
     */
    public abstract int leaveChannel();

    /**
     * calling return true，not calling return false
     *
     * @return true 通话中
     */
    public abstract boolean isInCall();

    /**
     * 设置摄像头采集质量
     *
     * @param config {@link com.alivc.rtc.AliRtcEngine.AliEngineCameraCapturerConfiguration}
     */
    public abstract int setCameraCapturerConfiguration(AliEngineCameraCapturerConfiguration config);

    /**
     * Create SurfaceView which can be used as the preview view or remote canvas view
     *
     * @param context Application context
     */
    public abstract SurfaceView createRenderSurfaceView(Context context);

    public abstract TextureView createRenderTextureView(Context context);

    /**
     * @param canvas the view for setting params
     * @param track  type of the render view
     */
    public abstract int setLocalViewConfig(AliRtcVideoCanvas canvas, AliRtcVideoTrack track);

    /**
     * Start preview
     */
    public abstract int startPreview();

    /**
     * Stop preview
     **/
    public abstract int stopPreview();

    /**
     * enable local video
     *
     * @param enable
     */
    public abstract int enableLocalVideo(boolean enable);

    /**
     * mute local camera
     *
     * @param mute  para if muted
     * @param track type of local video
     */
    public abstract int muteLocalCamera(boolean mute, AliRtcVideoTrack track);

    /**
     * publish or unpublish camera stream
     *
     * @param publish para if publish
     */
    public abstract int publishLocalVideoStream(boolean publish);

    /**
     * check if camera is on
     *
     * @return camera status
     */
    public abstract boolean isCameraOn();

    /**
     * publish local audio stream
     *
     * @param publish para if publish
     */
    public abstract int publishLocalAudioStream(boolean publish);

    /**
     * mute local mic
     *
     * @param mute  para if muted
     * @param mode local audio mute mode
     */
    public abstract int muteLocalMic(boolean mute, AliRtcMuteLocalAudioMode mode);


    /**
     * Set video encoder configuration
     *
     * @param config The video settings for encoding
     *               {@link AliRtcEngine.AliRtcVideoEncoderConfiguration}
     */
    public abstract void setVideoEncoderConfiguration(AliRtcVideoEncoderConfiguration config);


    /**
     * Set screen share encoder configuration
     *
     * @param config The screen share video settings for encoding
     *               {@link AliRtcEngine.AliRtcScreenShareEncoderConfiguration}
     */
    public abstract void setScreenShareEncoderConfiguration(AliRtcScreenShareEncoderConfiguration config);

    /**
     * Set the video settings for display
     *
     * @param canvas the video settings for display
     * {@link AliRtcEngine.AliRtcVideoCanvas}
     * @param videoId uid of video
     * @param track trackID
     * @return 0 means success, others error
     */
    public abstract int setRemoteViewConfig(AliRtcVideoCanvas canvas, String videoId, AliRtcVideoTrack track);

    /**
     * Set the remote voice broadcasting volume
     *
     * @param uId     String uid of audio
     * @param volume int  volume of audio
     * @return 0 means success, others error
     */
    public abstract int setRemoteAudioVolume(String uId, int volume);

    /**
     * enable or disable one of remote audio broadcasting
     *
     * @param userId  String uid of audio
     * @param muted enable or disable audio
     * @return 0 means success, others error
     */
    public abstract int muteRemoteAudioPlaying(String userId, boolean muted);

    /**
     * check if local video stream is published
     *
     * @return bool publish status
     */
    public abstract boolean isLocalVideoStreamPublished();

    /**
     * check if screen share stream is published
     *
     * @return bool publish status
     */
    public abstract boolean isScreenSharePublished();

    /**
     * get if local audio stream published
     *
     * @return bool
     */
    public abstract boolean isLocalAudioStreamPublished();

    /**
     * 发布大小流
     *
     * @param publish: true :发布
     *                 false:不发布
     * @return 0 means success, others error
     */
    public abstract int publishLocalDualStream(boolean publish);


    /**
     * 检查本地大小流开启状态
     * @return bool 状态
     */
    public abstract boolean isDualStreamPublished();

    /**
     * 设置订阅远端大小流类型
     *
     * @param uid    远端用户id
     * @param type 流的类型
     * @return 0 means success, others error
     */
    public abstract int setRemoteVideoStreamType(String uid, AliRtcVideoStreamType type);

    /**
     * set default receive stream type when remote user publish
     * @param type which stream type want to receive when remote user publish
     * @return 0 means success, others error
     */
    public abstract int setRemoteDefaultVideoStreamType(AliRtcVideoStreamType type);

    /**
     * 控制是否订阅所有远端的音频流
     *
     * @param subscribe true:订阅远端流，false:不订阅远端流。
     * @return 0 means success, others error
     */
    public abstract int subscribeAllRemoteAudioStreams(boolean subscribe);

    /**
     * 控制是否订阅所有远端的视频流
     * @param subscribe true:订阅远端流，false:不订阅远端流。
     *
     * @return 0 means success, others error
     */
    public abstract int subscribeAllRemoteVideoStreams(boolean subscribe);

    /**
     * subscibe one of remote audio streams
     *
     * @param uId     String uid of audio
     * @param subscribe para to control if subscribe stream
     * @return 0 means success, others error
     */
    public abstract int subscribeRemoteAudioStream(String uId, boolean subscribe);

    /**
     * 订阅指定的一条远端视频流
     *
     * @param uId                 远端用户id
     * @param track               屏幕视频 {@link AliRtcVideoTrack#AliRtcVideoTrackScreen}，
     *                            摄像数据{@link AliRtcVideoTrack#AliRtcVideoTrackCamera}。
     * @param subscribe true:订阅远端流，false:不订阅远端流。
     * @return 0 means success, others error
     */
    public abstract int subscribeRemoteVideoStream(String uId, AliRtcVideoTrack track, boolean subscribe);

    /**
     * 订阅指定的一条远端媒体流
     *
     * @param uId        远端用户id
     * @param track      屏幕视频 {@link AliRtcVideoTrack#AliRtcVideoTrackScreen}，
     *                   摄像数据{@link AliRtcVideoTrack#AliRtcVideoTrackCamera}。
     * @param subVideo true:订阅远端视频流，false:不订阅远端视频流。
     * @param subAudio true:订阅远端音频流，false:不订阅远端音频流。
     * @return 0 means success, others error
     */
    public abstract int subscribeRemoteMediaStream(String uId, AliRtcVideoTrack track, boolean subVideo, boolean subAudio);

    /**
     * 订阅目标频道的一条远端媒体流
     *
     * @param destChannelName 目标频道的频道名
     * @param uid             远端用户id
     * @param track           屏幕视频 {@link AliRtcVideoTrack#AliRtcVideoTrackScreen}，摄像数据{@link AliRtcVideoTrack#AliRtcVideoTrackCamera}。
     * @param subVideo      true:订阅远端视频流，false:不订阅远端视频流。
     * @param subAudio      true:订阅远端音频流，false:不订阅远端音频流。
     * @return 0 means success, others error
     */
    public abstract int subscribeRemoteDestChannelStream(final String destChannelName, String uid, AliRtcVideoTrack track, boolean subVideo, boolean subAudio);


    /**
     * 设置默认订阅所有远端的音频流。
     * @param subscribe true:订阅远端流，false:不订阅远端流。
     * @return 0 means success, others error
     */
    public abstract int setDefaultSubscribeAllRemoteAudioStreams(boolean subscribe);

    /**
     * 设置默认订阅所有远端的视频流。
     * @param subscribe true:订阅远端流，false:不订阅远端流。
     * @return 0 means success, others error
     */
    public abstract int setDefaultSubscribeAllRemoteVideoStreams(boolean subscribe);

    /**
     * 获取远端在线用户的uid数组
     * @return String[]  String uid to array
     */
    public abstract String[] getOnlineRemoteUsers();


    /**
     * Get the information of a remote user.
     *
     * @param uid User id of the remote user.
     * @return AliRtcRemoteUserInfo A reference to the remote user information.
     */
    public abstract AliRtcRemoteUserInfo getUserInfo(String uid);

    /**
     * Get online status of a user
     *
     * @param uid User id of the user.
     * @return true if the user is online
     */
    public abstract boolean isUserOnline(String uid);

    /**
     * If you enable the speaker, the audio will be routed to the speaker
     * @param enable
     * @return 0 means success, others error
     */
    public abstract int enableSpeakerphone(boolean enable);

    /**
     * check if use speaker to play auido
     * @return true - use speaker ; false - default
     */
    public abstract boolean isSpeakerOn();

    /**
     * switchCamera.
     *
     * @return 0 means success, others error
     */
    public abstract int switchCamera();

    /**
     * get camera direction.
     *
     * @return {@link AliRtcCameraDirection}
     */
    public abstract AliRtcCameraDirection getCurrentCameraDirection();

    /**
     * setCameraZoom.
     *
     * @param zoom
     * @return 0 means success, others error
     */
    public abstract int setCameraZoom(float zoom);

    /**
     * GetCameraMaxZoomFactor.
     *
     * @return max zoom factor
     */
    public abstract float GetCameraMaxZoomFactor();

    /**
     * GetCurrentZoom.
     *
     * @return current zoom
     */
    public abstract float GetCurrentZoom();

    /**
     * SetExposure.
     *
     * @param exposure
     * @return 0 means success, others error
     */
    public abstract int SetExposure(float exposure);

    /**
     * GetCurrentExposure.
     *
     * @return current exposure
     */
    public abstract float GetCurrentExposure();

    /**
     *
     * GetMinExposure
     *
     * @return
     */
    public abstract float GetMinExposure();

    /**
     *
     * GetMaxExposure
     *
     * @return
     */
    public abstract float GetMaxExposure();

    /**
     * set camera flash state
     *
     * @param enable
     * @return 0 means success, others error
     */
    public abstract int setCameraFlash(boolean enable);

    /**
     * check if support manual focus
     *
     * @return true means support
     */
    public abstract boolean isCameraFocusPointSupported();

    /**
     * check if support manual exposure
     * @return true means support
     */
    public abstract boolean isCameraExposurePointSupported();

    /**
     * set camera focus point
     *
     * @param x
     * @param y
     * @return 0 means success, others error
     */
    public abstract int setCameraFocusPoint(float x, float y);

    /**
     * set camera exposure point
     * @param x
     * @param y
     * @return 0 means success, others error
     */
    public abstract int setCameraExposurePoint(float x, float y);

    /**
     * check if support auto face mode
     * @return true means support
     */
    public abstract boolean isCameraAutoFocusFaceModeSupported();

    /**
     * set auto face mode
     *
     * @param enable
     * @return true means success
     */
    public abstract boolean setCameraAutoFocusFaceModeEnabled(boolean enable);

    /**
     * 设置录音音量
     *
     * @param level
     * @return 0 means success, others error
     */
    public abstract int setRecordingVolume(int level);

    /**
     * 设置播放音量
     *
     * @param level
     * @return 0 means success, others error
     */
    public abstract int setPlayoutVolume(int level);

    /**
    * 设置音频配置
    *
    * @param audioProfile audio profile
    * @param audioScenario 适用场景 {@link com.alivc.rtc.AliRtcEngine.AliRtcAudioScenario}
    * @return 0 means success, others error
    */
    public abstract int setAudioProfile(AliRtcAudioProfile audioProfile, AliRtcAudioScenario audioScenario);

    /**
     * 获取音频路由设备
     *
     * @return: {@link com.alivc.rtc.AliRtcEngine.AliRtcAudioRouteType}
     */
    public abstract Set<AliRtcAudioRouteType> getAudioRouteDevices();

    /**
     * 获取当前音频路由设备
     *
     * @return: {@link com.alivc.rtc.AliRtcEngine.AliRtcAudioRouteType}
     */
    public abstract AliRtcAudioRouteType getCurrentAudioRouteDevice();


    /**
     * 设置音频输出设备
     *
     * @param audioDevice
     * @return 0 means success, others error
     */
    public abstract int setAudioRouteDevice(AliRtcAudioRouteType audioDevice);


    /**
     * 启用说话者音量提示。
     *
     * @param interval 回调间隔
     * @param smooth 音频变化平滑度
     * @param reportVad 是否输出本地语音检测
     * @return
     */
    abstract public int enableAudioVolumeIndication(int interval, int smooth, int reportVad);

    /**
     * 设置变声模式。
     *
     * @param mode 变声模式{@link com.alivc.rtc.AliRtcEngine.AliRtcAudioEffectVoiceChangerMode}
     * @return 0 means success, others error
     */
    abstract public int setAudioEffectVoiceChangerMode(AliRtcAudioEffectVoiceChangerMode mode);

    /**
     * 设置当前音效pitch的值。
     *
     * @param pitch
     * @return 0 means success, others error
     */
    abstract public int setAudioEffectPitchValue(double pitch);

    /**
     * 设置混响模式。
     *
     * @param mode 混响模式 {@link com.alivc.rtc.AliRtcEngine.AliRtcAudioEffectReverbMode}
     * @return 0 means success, others error
     */
    abstract public int setAudioEffectReverbMode(AliRtcAudioEffectReverbMode mode);

    /**
     * 设置混响参数。
     *
     * @param type {@link com.alivc.rtc.AliRtcEngine.AliRtcAudioEffectReverbParamType}
     * @param value 参数值
     * @return 0 means success, others error
     */
    abstract public int setAudioEffectReverbParamType(AliRtcAudioEffectReverbParamType type, float value);

    /**
     * 设置美声模式。
     *
     * @param mode {@link com.alivc.rtc.AliRtcEngine.AliRtcAudioEffectBeautifyMode}
     * @return 0 means success, others error
     */
    abstract public int setAudioEffectBeautifyMode(AliRtcAudioEffectBeautifyMode mode);

    /**
     * 设置均衡器参数。
     *
     * @param freq 频段 {@link com.alivc.rtc.AliRtcEngine.AliRtcAudioEffectEqualizationBandFrequency}
     * @param gain 增益
     * @return 0 means success, others error
     */
    abstract public int setAudioEffectEqualizationParam(AliRtcAudioEffectEqualizationBandFrequency freq,  float gain);

    /**
     * set AliRtcEngineEventListener
     *
     * @param listener
     */
    public abstract void setRtcEngineEventListener(AliRtcEngineEventListener listener);

    /**
     * set AliRtcEngineNotify
     * @param notify
     */
    public abstract void setRtcEngineNotify(AliRtcEngineNotify notify);

    /**
     * 注册音频数据回调
     *
     * @param observer {@link com.alivc.rtc.AliRtcEngine.AliRtcAudioFrameObserver}
     */
    public abstract void registerAudioFrameObserver(AliRtcAudioFrameObserver observer);

    /**
     * 启用音频数据回调
     *
     * @param enable 是否启用
     * @param audioSource 音频帧监听的位置 {@link AliRtcAudioSource}
     * @param config 可用于配置音频帧监听参数 {@link AliRtcAudioFrameObserverConfig}
     */
    public abstract int enableAudioFrameObserver(boolean enable, AliRtcAudioSource audioSource, AliRtcAudioFrameObserverConfig config);

    /**
     * register audio volume observer
     *
     * @param observer {@link com.alivc.rtc.AliRtcEngine.AliRtcAudioVolumeObserver}
     */
    public abstract void registerAudioVolumeObserver(AliRtcAudioVolumeObserver observer);

    /**
     * unregister audio volume observer
     */
    public abstract void unRegisterAudioVolumeObserver();

    /**
     * register video sample observer
     *
     * @param observer {@link com.alivc.rtc.AliRtcEngine.AliRtcVideoObserver}
     */
    public abstract void registerVideoSampleObserver(AliRtcVideoObserver observer);

    /**
     * unregister video sample observer
     */
    public abstract void unRegisterVideoSampleObserver();

    /**
     * get local video data
     *
     * @param videoTrack {@link AliRtcVideoTrack}
     * @param videoRawData {@link AliRtcVideoSample}
     * @return boolean if success
     */
    public abstract boolean getVideoCaptureData(AliRtcVideoTrack videoTrack, AliRtcVideoSample videoRawData);

    /**
     * get local encoder video raw data
     *
     * @param videoTrack {@link AliRtcVideoTrack}
     * @param videoRawData {@link AliRtcVideoSample}
     * @return boolean if success
     */
    public abstract boolean getVideoPreEncoderData(AliRtcVideoTrack videoTrack, AliRtcVideoSample videoRawData);

    /**
     * get rendered video raw data
     *
     * @param uid              remote user id
     * @param videoTrack       {@link AliRtcVideoTrack}
     * @param videoRawData     {@link AliRtcVideoSample}
     * @return boolean if success
     */
    public abstract boolean getVideoRenderData(String uid, AliRtcVideoTrack videoTrack, AliRtcVideoSample videoRawData);

    /**
     * register local video texture observer
     *
     * @param aliRtcTextureObserver {@link com.alivc.rtc.AliRtcEngine.AliRtcTextureObserver}
     */
    public abstract void registerLocalVideoTextureObserver(AliRtcTextureObserver aliRtcTextureObserver);

    /**
     * unregister local video texture observer
     */
    public abstract void unRegisterLocalVideoTextureObserver();

    /**
     * 设置外部视频源
     *
     * @param enable 是否使用外部数据。
     * @param isTexture 是否为纹理数据源
     * @param track {@link com.alivc.rtc.AliRtcEngine.AliRtcVideoTrack}
     * @param renderMode {@link com.alivc.rtc.AliRtcEngine.AliRtcRenderMode}
     */
    public abstract void setExternalVideoSource(boolean enable, boolean isTexture, AliRtcVideoTrack track, AliRtcRenderMode renderMode);

    /**
     * 传入外部视频数据。
     *
     * @param rawData {@link com.alivc.rtc.AliRtcEngine.AliRtcRawDataFrame}
     * @param videoTrack {@link com.alivc.rtc.AliRtcEngine.AliRtcVideoTrack}
     * @return
     */
    public abstract int pushExternalVideoFrame(AliRtcRawDataFrame rawData, AliRtcVideoTrack videoTrack);

    /**
     * 设置外部图片数据。
     *
     * @param imageData 图片数据
     * @param videoTrack {@link AliRtcVideoTrack }
     * @return 0 means success, others error
     */
    public abstract int setExternalImageData(AliRtcRawDataFrame imageData, AliRtcVideoTrack videoTrack);




    /**
     * start audio capture
     */
    public abstract int startAudioCapture();

    /**
     * 开启录音设备。
     *
     * @param record true: open the record
     *               false: close the record
     */
    public abstract int startAudioCapture(boolean record);

    /**
     * 停止录音设备
     */
    public abstract int stopAudioCapture();

    /**
     * Start the playout device.
     */
    public abstract int startAudioPlayer();


    /**
     * stop audio player
     */
    public abstract int stopAudioPlayer();

    /**
     * 获取音频文件的信息。
     *
     * @param path 音频文件的路径。
     * @return 0 means success, others error
     */
    public abstract int getAudioFileInfo(String path);

    /**
     * 开启伴音播放功能。
     *
     * @param path   音乐文件地址
     * @param config 参考{@link com.alivc.rtc.AliRtcEngine.AliRtcAudioAccompanyConfig}
     * @return 0 means success, others error
     */
    public abstract int startAudioAccompany(String path, AliRtcAudioAccompanyConfig config);

    /**
     * 停止播放
     *
     * @return 0 means success, others error
     */
    public abstract int stopAudioAccompany();

    /**
     * 设置伴音音量，即发布音量和播放音量。
     *
     * @param volume 音量
     * @return 0 means success, others error
     */
    public abstract int setAudioAccompanyVolume(int volume);

    /**
     * 设置伴音发布音量。
     *
     * @param volume 音量
     * @return 0 means success, others error
     */
    public abstract int setAudioAccompanyPublishVolume(int volume);

    /**
     * 获取伴音发布音量
     *
     * @return 伴音发布音量
     */
    public abstract int getAudioAccompanyPublishVolume();

    /**
     * 设置伴音播放音量。
     *
     * @param volume 音量
     * @return 0 means success, others error
     */
    public abstract int setAudioAccompanyPlayoutVolume(int volume);

    /**
     * 获取伴音播放音量
     *
     * @return 伴音播放音量
     */
    public abstract int getAudioAccompanyPlayoutVolume();

    /**
     * 暂停播放
     *
     * @return 0 means success, others error
     */
    public abstract int pauseAudioAccompany();

    /**
     * 恢复播放
     *
     * @return 0 means success, others error
     */
    public abstract int resumeAudioAccompany();

    /**
     * 获取伴音总时长
     *
     * @return 伴音总时长
     */
    public abstract int getAudioAccompanyDuration();

    /**
     * 获取伴音目前的播放位置
     *
     * @return 播放位置
     */
    public abstract int getAudioAccompanyCurrentPosition();

    /**
     * 设置伴音播放的进度条位置。
     *
     * @param pos 从伴音的什么位置开始播放
     * @return 0 means success, others error
     */
    public abstract int setAudioAccompanyPosition(int pos);

    /**
     * 音效预加载
     *
     * @param effect 音效ID
     * @param path   音效文件的path
     * @return 0 means success, others error
     */
    public abstract int preloadAudioEffect(int effect, String path);

    /**
     * 卸载音效文件
     *
     * @param effect 音效ID
     * @return 0 means success, others error
     */
    public abstract int unloadAudioEffect(int effect);

    /**
     * 播放音效
     *
     * @param effect 音效ID
     * @param path   音效文件的path
     * @param config 参考{@link com.alivc.rtc.AliRtcEngine.AliRtcAudioEffectConfig}
     * @return 0 means success, others error
     */
    public abstract int playAudioEffect(int effect, String path, AliRtcAudioEffectConfig config);

    /**
     * 停止播放音效
     *
     * @param effect 音效ID
     * @return 0 means success, others error
     */
    public abstract int stopAudioEffect(int effect);

    /**
     * 方法：停止所有音效。
     *
     * @return 0 means success, others error
     */
    public abstract int stopAllAudioEffects();

    /**
     * 设置音效的发布音量。
     *
     * @param effect 音效的id
     * @param volume 音量
     * @return 0 means success, others error
     */
    public abstract int setAudioEffectPublishVolume(int effect, int volume);

    /**
     * 获取音效的发布音量。
     *
     * @param effect 音效的id
     * @return 发布音量
     */
    public abstract int getAudioEffectPublishVolume(int effect);

    /**
     * 设置音效的播放音量。
     *
     * @param effect 音效的id
     * @param volume 音量
     * @return 0 means success, others error
     */
    public abstract int setAudioEffectPlayoutVolume(int effect, int volume);

    /**
     * 获取音效的播放音量。
     *
     * @param effect 音效的id
     * @return 播放音量
     */
    public abstract int getAudioEffectPlayoutVolume(int effect);

    /**
     * 设置所有音效的发布音量。
     *
     * @param volume 音量
     * @return 0 means success, others error
     */
    public abstract int setAllAudioEffectsPublishVolume(int volume);

    /**
     * 设置所有音效的播放音量。
     *
     * @param volume 音量
     * @return 0 means success, others error
     */
    public abstract int setAllAudioEffectsPlayoutVolume(int volume);

    /**
     * 方法：暂停播放音效。
     *
     * @param effect 音效的id
     * @return 0 means success, others error
     */
    public abstract int pauseAudioEffect(int effect);

    /**
     * 方法：暂停播放所有音效。
     *
     * @return 0 means success, others error
     */
    public abstract int pauseAllAudioEffects();

    /**
     * 方法：恢复播放音效。
     *
     * @param effect 音效的id
     * @return 0 means success, others error
     */
    public abstract int resumeAudioEffect(int effect);

    /**
     * 方法：恢复播放所有音效。
     *
     * @return 0 means success, others error
     */
    public abstract int resumeAllAudioEffects();

    /**
     * 开启音频DTX功能
     *
     * @param enable dtx
     * @return 0 means success, others error
     */
    public abstract int enableAudioDTX(boolean enable);

    /**
     * 开启音频AMD功能
     *
     * @param enable enable AMD
     * @return 0 means success, others error
     */
    public abstract int enableAudioAMD(boolean enable);

    /**
     * 开启耳返功能
     *
     * @param enable enable earback
     * @return 0 means success, others error
     */
    public abstract int enableEarBack(boolean enable);

    /**
     * 设置耳返音量
     *
     * @param volume
     * @return 0 means success, others error
     */
    public abstract int setEarBackVolume(int volume);

    /**
     * start intellient denoise
     *
     * @return 0 means success, others error
     */
    public abstract int startIntelligentDenoise();

    /**
     * stop intellient denoise
     */
    public abstract void stopIntelligentDenoise();

    /**
     * 是否开启音乐模式。
     *
     * @param enableMusicMode of audio
     * @return 0 means success, others error
     */
    public abstract int enableMusicMode(boolean enableMusicMode);

    /**
     * 设置频道模式
     *
     * @param channelProfi 频道模式 {@link AliRTCSdkChannelProfile}
     * @return 0 means success, others error
     */
    public abstract int  setChannelProfile(AliRTCSdkChannelProfile channelProfi);


    /**
     * 设置角色
     *
     * @param clientRole: AliRTCSdkInteractive 互动角色,
     *                    AliRTCSdkLive        观众角色
     * @return 0 means success, others error
     */
    public abstract int setClientRole(AliRTCSdkClientRole clientRole);

    /**
     * 刷新authInfo
     *
     * @param authInfo AliRtcAuthInfo参数
     * @return 0 means success, others error
     */
    public abstract int refreshAuthInfo(AliRtcAuthInfo authInfo);


    /**
     * 获取当前用户角色
     *
     * @return {@link AliRTCSdkClientRole}
     */
    public abstract AliRTCSdkClientRole getCurrentClientRole();


    /**
     *
     * mute all remote audio
     *
     * @param isMute  true for mute, false for unmute
     * @return 0 means success, others error
     */
    public abstract int muteAllRemoteAudioPlaying(boolean isMute);

    /**
     *
     * mute all remote video
     *
     * @param isMute  true for mute, false for unmute
     * @return 0 means success, others error
     */
    public abstract int muteAllRemoteVideoRendering(boolean isMute);

    /**
    * start network quality test function
    *
    * @return 0 means success, others error
    */
    public abstract int startNetworkQualityProbeTest();

    /**
     * stop network quality test function
     *
     * @return 0 means success, others error
     */
    public abstract int  stopNetworkQualityProbeTest();


    /**
     * start record
     *
     * @param type
     * @param format
     * @param filePath
     * @param recordAudioConfig
     * @param recordVideoConfig
     * @return true means success
     */
    public abstract boolean startRecord(final AliRtcRecordType type,
                               final AliRtcRecordFormat format,
                               final String filePath,
                               final AliRtcRecordAudioConfig recordAudioConfig,
                               final AliRtcRecordVideoConfig recordVideoConfig);

    /**
     * stop record
     */
    public abstract void stopRecord();

    /**
     * 保存本地视频帧到路径
     *
     * @param path : 保存视频帧路径
     * @param videoTrack : 摄像头和屏幕数据保存
     * @return 0 means success, others error
     */
    public abstract int  snapshotVideo(final String path, final AliRtcVideoTrack videoTrack);

    /**
     * 设置发布视频流属性
     *
     * @param videoTrack: {@link AliRtcVideoTrack} 类型
     * @param attribute: 属性信息
     * @return 0 means success, others error
     */
    public abstract int setPublishVideoStreamAttribute(final  AliRtcVideoTrack videoTrack, final byte[] attribute);

    /**
     * 开始直播拉流
     *
     * @param authInfo 鉴权信息
     */
    public abstract void startLiveStreaming(AliRtcAuthInfo authInfo);

    /**
     * 停止直播拉流
     *
     * @return 0 means success, others error
     */
    public abstract int stopLiveStreaming();

    /**
     * 设置直播拉流的渲染视图
     *
     * @param canvas 渲染视图配置
     * @param uid 用户id
     * @return 0 means success, others error
     */
    public abstract int setLiveStreamingViewConfig(AliRtcVideoCanvas canvas, String uid);


    /**
     * 开始旁路转推
     *
     * @param taskID 转推任务的id
     * @param rtmpPublisherOption 转推参数
     */
    public abstract  int  startPublishLiveStream(final String taskID, final  AliRtcLiveTranscodingParam rtmpPublisherOption);
    /**
     * 更新旁路转推，所有参数需要重新传入
     *
     * @param mpuUrl  推流地址
     *
     */
    public abstract  int  updatePublishLiveStream(final String mpuUrl, final AliRtcLiveTranscodingParam rtmpPublisherOption);
    /**
     * 更新旁路转推，所有参数需要重新传入
     *
     * @param taskID 转推任务的id
     */
    public abstract  int  updatePublishLiveStreamWithTaskId(final String taskID, final AliRtcLiveTranscodingParam rtmpPublisherOption);
    /**
     *
     * 停止旁路转推
     *
     * @param taskID  转推任务的id
     *
     */
    public abstract  int stopPublishLiveStream(final String taskID);
    /**
     *
     * 停止旁路转推
     *
     * @param taskID  转推任务的id
     *
     */
    public abstract  int stopPublishLiveStreamWithTaskId( final String taskID);

    public abstract AliRtcLiveTranscodingState getPublishLiveStreamState(final  String taskID);

    public abstract AliRtcLiveTranscodingState  getPublishLiveStreamStateWithTaskId(final String taskID);
    /**
     * 设置外部音频源
     *
     * @param enable: 是否使用外部音频数据。
     * @param sampleRate
     * @param channels
     */

    @Deprecated
    public abstract int setExternalAudioSource(final boolean enable, final int sampleRate, final int channels);

    /**
     * 传入自定义音频数据
     *
     * @param data      音频数据
     * @param samples   样本数
     * @param timestamp  timestamp
     */
    @Deprecated
    public abstract int  pushExternalAudioFrameRawData(byte[] data, int samples, long timestamp);


    /**
     * 设置自定义音频音量
     *
     * @param volume  音量
     */
    @Deprecated
    public abstract int setExternalAudioVolume(final int volume);

    /**
     * 获取自定义音频音量
     */
    @Deprecated
    public abstract int getExternalAudioVolume();

    /**
     * 设置自定义音频是否与麦克风混音
     *
     * @param mixed  是否混音
     */
    @Deprecated
    public abstract int  setMixedWithMic(final boolean mixed);

    /**
     * 设置外部音频播放数据源
     *
     * @param enable   是否启用
     * @param sampleRate    数据的 sampleRate
     * @param channels     数据的 channel 音道
     */

    @Deprecated
    public abstract int  setExteranlAudioRender(final boolean enable, final int sampleRate, final int channels);
    /**
     * 传入自定义音频播放数据
     *
     * @param pcmData 音频数据
     * @param sampleRate    数据的 sampleRate
     * @param samplesPerChannel  数据的 samples
     * @param numOfChannels  声道数
     * @param timestamp   timestamp
     */
    @Deprecated
    public abstract int pushExternalAudioRenderRawData(final byte[] pcmData, final int sampleRate, final int samplesPerChannel, final int numOfChannels, final long timestamp);


    /**
     * 添加外部音频流
     *
     * @param config 外部音频流参数{@link AliRtcExternalAudioStreamConfig}
     * @return 返回外部音频流索引
     */
    public abstract int addExternalAudioStream(AliRtcExternalAudioStreamConfig config);

    /**
     * 推送外部音频裸数据
     *
     * @param streamIndex 外部音频流索引
     * @param frame 外部音频裸数据 {@link AliRtcAudioFrame}
     * @return 0 means success, others error
     */
    public abstract int pushExternalAudioStreamRawData(final int streamIndex, AliRtcAudioFrame frame);

    /**
     * 设置外部音频流播放音量
     *
     * @param streamIndex 外部音频流索引
     * @param volume 播放音量
     * @return 0 means success, others error
     */
    public abstract int setExternalAudioStreamPlayoutVolume(final int streamIndex, final int volume);

    /**
     * 获取外部音频流播放音量
     *
     * @param streamIndex 外部音频流索引
     * @return 播放音量
     */
    public abstract int getExternalAudioStreamPlayoutVolume(final int streamIndex);

    /**
     * 设置外部音频流发布音量
     *
     * @param streamIndex 外部音频流索引
     * @param volume   发布音量
     * @return 0 means success, others error
     */
    public abstract int setExternalAudioStreamPublishVolume(final int streamIndex, final int volume);

    /**
     * 获取 外部音频流的发布音量
     *
     * @param streamIndex 外部音频流索引
     * @return 发布音量
     */
    public abstract int getExternalAudioStreamPublishVolume(final int streamIndex);

    /**
     * 移除外部音频流
     *
     * @param streamIndex 外部音频流索引
     * @return 0 means success, others error
     */
    public abstract int removeExternalAudioStream(final int streamIndex);


    /**
     * check if beautifier is availble
     *
     * @return true means support
     */
    public abstract boolean isBeautifierAvailable();

    /**
     * check if beautifier is enabled
     *
     * @return true means enabled
     */
    public abstract boolean isBeautifierEnabled();

    /**
     *
     * 设置美颜特效
     * @param enable 是否开启美颜
     * @param config {@link AliRtcBeautyConfig}
     * @return 设置是否成功
     */
    public abstract int  setBeautyEffect(boolean enable, final AliRtcBeautyConfig config);


    /**
     * 发送媒体扩展消息
     *
     * @param message:
     * @param length:
     * @return 0 means success, others error
     */
    public abstract   int  sendMediaExtensionMsg(final byte[] message, final  int length);


    /**
     * 添加视频水印
     *
     * @param track : 本地视频类型
     * @param watermarkPath : 图片的本地文件路径
     * @param config : 水印配置信息
     * @return 0 means success, others error
     */
    public abstract int  addVideoWatermark(final AliRtcVideoTrack track, final String watermarkPath, final AliRtcWatermarkConfig config);
    /**
     * 取消视频水印
     *
     * @param track : 本地视频类型
     * @return 0 means success, others error
     */
    public abstract int  clearVideoWatermark(final AliRtcVideoTrack track);
    /**
     * 设置推流替换图片
     *
     * @param imagePath: 图片路径
     */
    public abstract  int setPublishImage(final String imagePath);

    /**
     * 回复消息通知
     *
     * @param messageId: 消息id
     * @param userId   : 回复者id
     * @param content:   内容
     * @return
     */
    @Deprecated
    public abstract int  respondMessageNotification(final String messageId, final String userId, final String content);
    /**
     * 发送channel消息
     *
     * @param channelId: channelid
     * @param  message: 消息内容
     * @return 0 means success, others error
     */
    @Deprecated
    public abstract int uplinkChannelMessage(final String channelId, final String message);

    /**
     * Post feedback
     *
     * @param roomId
     * @param userId
     * @param content
     * @param feedbackType
     * @param solveTime
     */
    public abstract void postFeedback(final String roomId,
                                      final String userId,
                                      final String content,
                                      final AliRtcFeedbackType feedbackType,
                                      final long solveTime);

    /**
     * 创建频道
     *
     * @param channelId
     * @return the created channel engine
     */

    public abstract  AliRtcEngine createChannel(final String channelId);

    public abstract void destroyChannel();

    /**
     *
     * @return AliRtcConnectionStatus
     */
    public abstract AliRtcConnectionStatus getCurrentConnectionStatus();
    /**
     * 申请音频焦点
     * @return 0 means success, others error
     */
    public abstract int  requestAudioFocus();

    /**
     * 释放音频焦点
     * @return 0 means success, others error
     */
    public abstract int abandonAudioFocus();


    /**
     * 开始屏幕共享。
     *
     * @return 0 means success, others error
     */
    public abstract int startScreenShare();

    /**
     * 开始屏幕共享。
     * intent 为授权录屏成功回调中携带的intent参数。
     *
     * @param intent 授权录屏成功的返回数据中携带。
     * @param mode 屏幕共享模式{@link AliRtcScreenShareMode}
     * @return 0 means success, others error
     */
    public abstract  int  startScreenShare(Intent intent);
    /**
     * mode selects what is shared; see AliRtcScreenShareMode. The one-argument overload takes no
     * mode.
     */
    public abstract  int  startScreenShare(Intent intent,AliRtcScreenShareMode mode);

    /**
     * 停止屏幕共享
     *
     * @return 0 means success, others error
     */
    public abstract int  stopScreenShare();


    /**
     * 设置屏幕共享音频音量
     *
     * @param volume  音量
     */
    public abstract int setAudioShareVolume(final int volume);

    /**
     * 开始跨频道转推
     *
     * @param config  详见{@link AliRtcChannelRelayConfiguration}
     * @return 0 means success, others error
     */
    public abstract int startChannelRelay(final AliRtcChannelRelayConfiguration config);

    /**
     * 更新跨频道转推
     *
     * @param config  详见{@link AliRtcChannelRelayConfiguration}
     * @return 0 means success, others error
     */
    public abstract int updateChannelRelay(final AliRtcChannelRelayConfiguration config);

    /**
     * 停止跨频道转推
     *
     * @return 0 means success, others error
     */
    public abstract int stopChannelRelay();

    /**
     * 启用插件
     */
    public abstract int enablePlugin(final String mountPoint, final String pluginSo, final int operation, final int piority, final byte[] param);

    /**
     * 移除插件
     */
    public abstract int removePlugin(final int plugin);

    /**
     * 设置插件参数
     */
    public abstract int setPluginOption(final int plugin, final int background, final byte[] param);


    /**
     * 获取插件参数
     */
    public abstract int getPluginOption(final int plugin, final int background, final byte[] param);

    /**
     * 获取美颜引擎
     */
    public abstract long getBeautyEngine();

    /**
     * 展示DebugView
     */
    public abstract void showDebugView(ViewGroup rootView, int type, String uid);

    /**
     * 设置数据加解密
     *
     * @param encrypt
     * @return 0 means success, others error
     */
    public abstract int  enableEncryption(final boolean encrypt);

    /**
     * Background exchange switch.
     *
     * @param enable, switch of function : true or false
     * @param imagePath, the image path to replace background
     * @param scaleModel, the scaleModel of image {@link AliRtcBokehScaleModel}
     */
    public abstract int  enableBackgroundExchange(boolean enable,final String imagePath,final AliRtcBokehScaleModel  scaleModel);

    /**
     * Background blur switch
     *
     * @param enable, switch of function : true or false
     * @param blurcoffe, the degrees of blur
     */
    public abstract int  enableBackgroundBlur(boolean enable,int blurcoffe);




    /**
     * An interface, so every method must be implemented, including onTextureDestroy.
     */
    public interface AliRtcTextureObserver {

        void onTextureCreate(long context);

        int onTextureUpdate(final int texture, final int updateWidth, final int updateHeight, final AliRtcVideoSample videoSample);

        void onTextureDestroy();

    }

    /**
     * An interface, so all six frame callbacks must be implemented, even for sources that are
     * never enabled.
     */
    public interface AliRtcAudioFrameObserver {

        /**
         * 采集的原始音频数据回调
         *
         * @param audioFrame {@link AliRtcAudioFrame}
         * @return:  true:  回调数据有效
         *           false: 回调数据无效
         */
        boolean onCapturedAudioFrame(AliRtcAudioFrame audioFrame);

        /**
         * 经过处理后的采集音频数据回调
         *
         * @param audioFrame {@link AliRtcAudioFrame}
         * @return:  true:  回调数据有效
         *           false: 回调数据无效
         */
        boolean onProcessCapturedAudioFrame(AliRtcAudioFrame audioFrame);

        /**
         * 推流音频数据回调
         *
         * @param audioFrame {@link AliRtcAudioFrame}
         * @return: true:  回调数据有效
         *          false: 回调数据无效
         */
        boolean onPublishAudioFrame(AliRtcAudioFrame audioFrame);

        /**
         * 播放音频数据回调
         *
         * @param audioFrame {@link AliRtcAudioFrame}
         * @return: true:  回调数据有效
         *          false: 回调数据无效
         */
        boolean onPlaybackAudioFrame(AliRtcAudioFrame audioFrame);
        /**
         * 混音后的音频数据回调
         *
         * @param audioFram {@link AliRtcAudioFrame}
         * @return: true:  回调数据有效
         *          false: 回调数据无效
         */
        boolean onMixedAllAudioFrame(AliRtcAudioFrame audioFram);
        /**
         * 远端用户音频数据回调
         *
         * @param userId 远端用户id
         * @param audioFram {@link AliRtcAudioFrame}
         * @return: true:  回调数据有效
         *          false: 回调数据无效
         */
        boolean onRemoteUserAudioFrame(String userId, AliRtcAudioFrame audioFram);

    }



}
