/*
 * Wraps a native compression library that is loaded once, when the class is initialized. One-shot
 * compression and decompression hand whole byte arrays to native code, with the enum arguments
 * reduced to their integer values. Streaming decode needs three steps in order. First create a
 * handle with the block size limits. Then call decode, which fills the handle's io_cache buffer
 * from a stream and lets native code decode it. Finally, destroy the handle.
 */
package ralsatro;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

/**
 * @brief: HOK Oodle 压缩/解压算法外部接口
 * 压缩: 默认第四个参数为 2 * 1024 * 1024
 * 解压: 使用流接口
 *
 *   [i] 构建对象
 *   ralsatro_decoder_handle decoder_h = api_ralsatro_create_decoder( max_decompressed_block_size, max_compressed_block_size );
 *
 *   [ii] 从流中读取数据并解码
 *   ralsatro_decoder_result dec_result = api_ralsatro_decode( decoder_h, src_stream );
 *
 *   [iii] 释放对象
 *   api_ralsatro_decoder_destroy( decoder_h );
 *
 */

public class ralsatro_api
{
    public  static byte[] api_ralsatro_compress( byte[] buffer, ralsatro_compressor compressor, ralsatro_compress_level compress_level )
    {
        // This overload supplies 2 * 1024 * 1024 = 2097152 as the fourth native argument. The
        // overload below lets the caller choose that value.
        return api_ralsatro_compress_impl( buffer, compressor.get_value(), compress_level.get_value(), 2 * 1024 * 1024 );
    }
    public  static byte[] api_ralsatro_compress( byte[] buffer, ralsatro_compressor compressor, ralsatro_compress_level compress_level, int iModel )
    {
        return api_ralsatro_compress_impl( buffer, compressor.get_value(), compress_level.get_value(), iModel );
    }

    public static byte[] api_ralsatro_decompress( byte [] compress_buffer_begin, long raw_size )
    {   
        // raw_size is handed to native code unchanged, together with the compressed bytes.
        return api_ralsatro_decompress_impl( compress_buffer_begin, raw_size );
    }
    
    /**
     * Each handle returned here should be passed to api_ralsatro_decoder_destroy when done.
     */
    public static ralsatro_decoder_handle api_ralsatro_create_decoder( long max_decompressed_block_size,
                                                                         long max_compressed_block_size )
    {
        return api_ralsatro_create_decoder_impl( max_decompressed_block_size, max_compressed_block_size );
    }

    public static ralsatro_decoder_result api_ralsatro_decode( ralsatro_decoder_handle decoder, InputStream compress_buffer ) throws IOException
    {
        // The channel is never closed here, so the underlying stream stays open and remains the
        // caller's to close.
        ReadableByteChannel rbChannel = Channels.newChannel( compress_buffer );
        // 读满解码器的 io_cache 或直到流结束
        while( decoder.io_cache.hasRemaining() && rbChannel.read(decoder.io_cache) != -1 );

        // Each read advances io_cache's position, and the buffer is not flipped on the Java side.
        // If io_cache had no room left on entry, nothing is read before native decode runs.
        return api_ralsatro_decode_impl( decoder );
    }

    public static void api_ralsatro_decoder_destroy( ralsatro_decoder_handle decoder )
    {
        api_ralsatro_decoder_destory_impl( decoder );
    }

    static
    {
        // Runs on first use of the class. If the load throws, class initialization fails and no
        // method here can run.
        System.loadLibrary( "HOKOodle" );
    }

    private native static byte[] api_ralsatro_compress_impl(byte [] buffer, int compressor, int compress_level, int iModel );
    private native static byte[] api_ralsatro_decompress_impl( byte [] compress_buffer_begin, long raw_size );
    private native static ralsatro_decoder_handle api_ralsatro_create_decoder_impl( long max_decompressed_block_size,
                                                                                      long max_compressed_block_size );
    private native static ralsatro_decoder_result api_ralsatro_decode_impl( ralsatro_decoder_handle decoder );
    private native static void api_ralsatro_decoder_destory_impl( ralsatro_decoder_handle decoder );
}
