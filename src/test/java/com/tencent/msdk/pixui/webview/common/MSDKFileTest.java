package com.tencent.msdk.pixui.webview.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MSDKFileTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesBase64AsBytesAndReadsThemBackAsBase64() throws Exception {
        File file = new File(tmp.getRoot(), "photo.bin");
        String data = Base64.encodeToString("pixui file".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        assertTrue(MSDKFile.writeFile(file.getPath(), data));
        assertEquals("pixui file", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(data, MSDKFile.readFile(file.getPath()));
    }

    @Test
    public void badInputGivesFalseOrEmpty() {
        File missing = new File(tmp.getRoot(), "missing/none.bin");
        assertFalse(MSDKFile.writeFile(missing.getPath(), "aGk="));
        assertEquals("", MSDKFile.readFile(missing.getPath()));
        assertFalse(MSDKFile.writeFile(new File(tmp.getRoot(), "x").getPath(), "not base64 !"));
    }
}
