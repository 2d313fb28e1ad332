/*
 * Pairs a local file name with its checksum string.
 */
package com.calteza.module_launcher.DCMPS;

class LocalFileInfo {
    public String fileName = null;
    public String crcValue = "";
}
