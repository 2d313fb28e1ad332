package ralsatro;

import java.nio.ByteBuffer;

/**
 * A native stream decoder. api_ralsatro_decode fills io_cache from the stream before each native
 * decode step.
 */
public class ralsatro_decoder_handle
{
    public ByteBuffer io_cache;
}
