/*
 * Holds one file to decompress: its buffer, expected size, output name and checksum.
 */
package com.calteza.module_launcher.DCMPS;

import java.nio.ByteBuffer;

class FileInfo {
    ByteBuffer Buffer = null;
    public long realSize = 0;
    public String outPutName = null;
    public String crcValue = "";
}
