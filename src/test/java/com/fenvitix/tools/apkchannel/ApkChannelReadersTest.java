package com.fenvitix.tools.apkchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.fenvitix.tools.apkchannel.v1.ApkExternalInfoTool;
import com.fenvitix.tools.apkchannel.v2.ApkChannelTool;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ApkChannelReadersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] zip(String comment) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[] {1, 2, 3});
            out.closeEntry();
            if (comment != null) {
                out.setComment(comment);
            }
        }
        return bytes.toByteArray();
    }

    /** The zip with an APK Signing Block of one pair (id, value) put before its central directory. */
    private static byte[] signed(int id, String value) throws IOException {
        byte[] zip = zip(null);
        ByteBuffer in = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = zip.length - 22;
        int cd = in.getInt(eocd + 16);
        byte[] v = value.getBytes(StandardCharsets.UTF_8);
        long size = 12 + v.length + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size).putLong(4 + v.length).putInt(id).put(v).putLong(size)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer out = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        out.put(zip, 0, cd).put(block.array()).put(zip, cd, zip.length - cd);
        out.putInt(eocd + block.capacity() + 16, cd + block.capacity());
        return out.array();
    }

    private String file(byte[] bytes) throws IOException {
        File apk = folder.newFile();
        Files.write(apk.toPath(), bytes);
        return apk.getPath();
    }

    @Test
    public void v1ReadsTheZipComment() throws Exception {
        assertEquals("10023", ApkExternalInfoTool.readChannelId(new File(file(zip(" 10023 ")))));
        assertNull(ApkExternalInfoTool.readChannelId(new File(file(zip(null)))));
    }

    @Test
    public void v2ReadsTheChannelPairOfTheSigningBlock() throws Exception {
        assertEquals("10023", ApkChannelTool.readChannel(file(signed(ApkChannelTool.CHANNEL_ID, "10023"))));
        assertEquals("4711", ApkChannelTool.readChannel(file(signed(ApkChannelTool.CHANNEL_ID, "{\"channel\":\"4711\"}"))));
        assertNull(ApkChannelTool.readChannel(file(signed(0x7109871a, "other"))));
        try {
            ApkChannelTool.readChannel(file(zip(null)));
            fail("an unsigned zip has no signing block");
        } catch (IOException expected) {
        }
    }
}
