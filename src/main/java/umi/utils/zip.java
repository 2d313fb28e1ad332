/*
 * Wraps java.util.zip so that failures are logged and become null or 0 returns instead of
 * exceptions. Callers open a ZipFile, look up an entry, copy its bytes into their own ByteBuffer,
 * then close the file.
 */
package umi.utils;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class zip
{
    public static ZipFile open_zip_file(String file_path)
    {
        try
        {
            return new ZipFile(file_path);
        }
        catch (Exception e)
        {
            log.get().error("failed to open file path:{}, exception:{}, msg:{}",
                    file_path, e.getClass().getCanonicalName(), e.getMessage());
        }
        return null;
    }

    public static void close_zip_file(ZipFile zip)
    {
        if (zip == null)
        {
            return;
        }
        try
        {
            zip.close();
        }
        catch (Exception e)
        {
            log.get().error("failed to close zip file, exception:{}, msg:{}",
                    e.getClass().getCanonicalName(), e.getMessage());
        }
    }

    public static ZipEntry get_entry(ZipFile zip, String entry_name)
    {
        try
        {
            // Returns null both when the entry is absent and when the lookup throws, as with a
            // closed file or a null zip.
            return zip.getEntry(entry_name);
        }
        catch (Exception e)
        {
            log.get().error("failed to get zip entry :{}, exception:{}, msg:{}",
                    entry_name, e.getClass().getCanonicalName(), e.getMessage());
        }
        return null;
    }

    public static long read_entry(ZipFile zip, final ZipEntry entry, final ByteBuffer in_buffer)
    {
        if (zip == null || entry == null || in_buffer == null)
        {
            log.get().error("failed to read zip entry, null param was passed");
            return 0;
        }
        try (InputStream inputStream = zip.getInputStream(entry))
        {
            try (ReadableByteChannel channel = Channels.newChannel(inputStream))
            {
                // Fills from the buffer's current position until it is full or the entry ends, so
                // a larger entry is cut to the space left: with position 10, limit 110 and a
                // 300-byte entry, 100 bytes are read and 100 is returned.
                int start_pos = in_buffer.position();
                while (in_buffer.hasRemaining() && channel.read(in_buffer) != -1);
                return in_buffer.position() - start_pos;
            }
            catch (Exception e)
            {
                // After a read failure the buffer position may already have moved, even though 0
                // is returned.
                log.get().error("failed to read zip entry :{}, exception:{}, msg:{}",
                        entry.getName(), e.getClass().getCanonicalName(), e.getMessage());
            }
            return 0;
        }
        catch (Exception e)
        {
            log.get().error("failed to open input stream from zip entry :{}, exception:{}, msg:{}",
                    entry.getName(), e.getClass().getCanonicalName(), e.getMessage());
        }
        return 0;
    }
}
