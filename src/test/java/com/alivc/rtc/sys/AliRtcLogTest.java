/*
 * Robolectric tests for AliRtcLog and AlivcFileUtils, plus the SDKInfo constants. While
 * AlivcDynamicSoLoad.isDuplicateLoadLibrary is false, log calls reach only logcat and the
 * in-memory logString, and a log directory is remembered but not created. Once loadLibrary
 * succeeds, the buffered lines and later lines at or above the current level go through AlivcLog
 * into the file in that directory, and uploadLog hands that file over. tearDown restores the
 * level, the load flag, the log directory and the cached disk path, because all of them are static
 * and would leak into the next test.
 */
package com.alivc.rtc.sys;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContextWrapper;
import android.os.Environment;

import com.alivc.rtc.AliRtcEngine.AliRtcLogLevel;
import com.alivc.rtc.ShadowAlivcLog;
import com.alivc.rtc.dynamicload.AlivcDynamicSoLoad;
import com.aliyun.allinone.SDKInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.webrtc.aio.utils.AlivcLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AliRtcLogTest {
    /**
     * The flag's value before the test runs; the logging test overwrites it, and tearDown puts it
     * back.
     */
    private final boolean loaded = AlivcDynamicSoLoad.isDuplicateLoadLibrary;

    @After
    public void tearDown() {
        AliRtcLog.changeLogLevel(AliRtcLogLevel.AliRtcLogLevelInfo.getValue());
        AliRtcLog.destroy();
        AlivcDynamicSoLoad.isDuplicateLoadLibrary = loaded;
        AliRtcLog.logDirPath = "";
        // Clearing cachePath makes the next getDiskFileDir call work the directory out again.
        ReflectionHelpers.setStaticField(AlivcFileUtils.class, "cachePath", "");
    }

    private static List<String> logcat() {
        // Each logcat line for tag T, written as its priority number followed by the message; for
        // example "4one" is an info line (Log.INFO is 4) and "6two" is an error line (Log.ERROR is
        // 6).
        return ShadowLog.getLogsForTag("T").stream().map(l -> l.type + l.msg).collect(Collectors.toList());
    }

    @Test
    public void buffersBeforeLoadThenWritesThroughAlivcLog() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logs");
        // Marks the library as not loaded so that the calls below take the pre-load path.
        AlivcDynamicSoLoad.isDuplicateLoadLibrary = false;
        // logString is static, so lines left by an earlier test are cleared first.
        AliRtcLog.logString.setLength(0);
        ShadowLog.clear();
        AliRtcLog.i("T", "one");
        AliRtcLog.e("T", "two");
        assertEquals(0, AliRtcLog.setLogDirPath(dir.getPath()));
        AliRtcLog.changeLogLevel(AliRtcLogLevel.AliRtcLogLevelError.getValue()); // dropped before load
        // An upload before load adds no entry; the final check finds only the one file uploaded
        // after load.
        AliRtcLog.uploadLog();
        assertEquals(List.of("4one", "6two"), logcat());
        assertEquals("one\ntwo\n", AliRtcLog.logString.toString());
        assertEquals(dir.getPath(), AliRtcLog.logDirPath);
        // Before load the path is only stored, and the directory is not created.
        assertFalse(dir.exists());

        // the dir and the lines kept before load reach the file once the library loads
        assertTrue(AlivcDynamicSoLoad.loadLibrary(RuntimeEnvironment.getApplication(), ""));
        AliRtcLog.i("T", "three");
        // The Error level now hides the warning "four" from both logcat and the file; "three" was
        // logged before the level changed, so it passes.
        AliRtcLog.changeLogLevel(AliRtcLogLevel.AliRtcLogLevelError.getValue());
        AliRtcLog.w("T", "four");
        AliRtcLog.e("T", "five");
        AliRtcLog.uploadLog();
        AliRtcLog.destroy();
        // After destroy, "six" still reaches logcat but not the file; logString also stays at the
        // two pre-load lines, since nothing is buffered once loaded.
        AliRtcLog.e("T", "six");
        assertEquals(List.of("4one", "6two", "4three", "6five", "6six"), logcat());
        assertEquals("one\ntwo\n", AliRtcLog.logString.toString());
        File file = new File(dir, AlivcLog.LOG_FILE_NAME);
        String written = Files.readString(file.toPath());
        // The buffered lines are written under tag AlivcDynamicSoLoad at level I, even "two" that
        // was logged as an error; "(?s)" lets ".*" span line breaks.
        assertTrue(written, written.matches(
                "(?s).* I/AlivcDynamicSoLoad: one\n.* I/AlivcDynamicSoLoad: two\n.* I/T: three\n.* E/T: five\n"));
        assertEquals(List.of(file.getPath()), ShadowAlivcLog.getUploadedFiles());
    }

    @Test
    public void diskFileDirPrefersExternalStorageAndIsCached() {
        Application app = RuntimeEnvironment.getApplication();
        String external = AlivcFileUtils.getDiskFileDir(app);
        assertEquals(app.getExternalFilesDir(null).getPath(), external);
        // Finding the directory also creates an Ali_RTC_INFO folder inside it.
        assertTrue(new File(external, "Ali_RTC_INFO").isDirectory());

        // removable storage that is not mounted: the internal files dir
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        // The cached path wins, even after external storage is reported removed, until cachePath
        // is cleared.
        assertEquals(external, AlivcFileUtils.getDiskFileDir(app));
        ReflectionHelpers.setStaticField(AlivcFileUtils.class, "cachePath", "");
        assertEquals(app.getFilesDir().getPath(), AlivcFileUtils.getDiskFileDir(app));
        assertTrue(new File(app.getFilesDir(), "Ali_RTC_INFO").isDirectory());

        // built-in storage that is not mounted gives no external files dir: the internal files dir
        ReflectionHelpers.setStaticField(AlivcFileUtils.class, "cachePath", "");
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), false);
        ContextWrapper unmounted = new ContextWrapper(app) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        // getExternalFilesDir returning null makes the lookup fall back to the internal files
        // directory.
        assertEquals(app.getFilesDir().getPath(), AlivcFileUtils.getDiskFileDir(unmounted));
    }

    @Test
    public void sdkInfoReportsBuildConstants() {
        // These values are compared against the generated build constants as they stand.
        assertEquals("com.aliyun.allinone", SDKInfo.getPackageName());
        assertEquals("1.6.0", SDKInfo.getVersionName());
        assertEquals(1, SDKInfo.getVersionCode());
        assertEquals("[rtc, live_pusher, player, queen]", SDKInfo.getComponentList());
        assertEquals("110101", SDKInfo.getComponentId());
        assertEquals("f7830c1", SDKInfo.getCommitID());
        assertEquals("27322494", SDKInfo.getBuildId());
    }
}
