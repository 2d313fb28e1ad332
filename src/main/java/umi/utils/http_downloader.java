/*
 * Runs HTTP downloads to local files on a small shared thread pool and reports each outcome to
 * native code through api_http_callback, keyed by the caller's handle. download wraps its
 * arguments in a download_thread task. The task saves the body only on a 200 response, then always
 * makes the callback with the success flag and status code.
 */
package umi.utils;

import bq.utils.param;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class http_downloader
{
    private static LinkedBlockingQueue<Runnable>    thread_queue_;
    private static ThreadPoolExecutor               executor_;

    static
    {
        try
        {
            System.loadLibrary("BqCCS");
            System.loadLibrary("UMI");
        }
        catch (Throwable ignored)
        {
            log.get().fatal("load library UMI failed");
        }
        // Tasks go into this 2-slot queue first; with a core size of 0, extra threads (up to 4)
        // start only once the queue is full. With 4 running and 2 waiting, a seventh download runs
        // on the caller's own thread under CallerRunsPolicy, blocking download.
        thread_queue_ = new LinkedBlockingQueue<>(2);
        executor_ = new ThreadPoolExecutor(0, 4,
                10, TimeUnit.SECONDS,
                thread_queue_,
                new ThreadPoolExecutor.CallerRunsPolicy());
    }

    public static void download(int handle, String url, String save_path)
    {
        download_thread download_thread = new download_thread(url, save_path, handle);
        executor_.submit(download_thread);
    }

    private static native void api_http_callback(boolean success, int handle, int code);

    private static class download_thread implements Runnable
    {
        private String url_;
        private String save_path_;
        private int handle_;

        download_thread(String url, String save_path, int handle)
        {
            url_ = url;
            save_path_ = save_path;
            handle_ = handle;
        }

        @Override
        public void run()
        {
            boolean success = false;
            log.get().info("begin download handle:{}, {} => {}", param.no_boxing(handle_), url_, save_path_);
            // Stays 0 when the failure comes before a status is read, such as a bad URL or connect
            // timeout, so native code can tell it from an HTTP code.
            int response_code = 0;
            try
            {
                URL url = new URL(url_);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                response_code = connection.getResponseCode();
                InputStream inputStream = null;
                BufferedInputStream bin = null;
                FileOutputStream fout = null;
                try
                {
                    if (response_code == 200)
                    {
                        inputStream = connection.getInputStream();
                        bin = new BufferedInputStream(inputStream);
                        // Opened only for a 200 response, with append false, so an existing file
                        // is truncated, while a non-200 reply leaves it untouched.
                        fout = new FileOutputStream(save_path_, false);
                        byte[] cache = new byte[4096];
                        int count = 0;
                        while ((count = bin.read(cache)) != -1)
                        {
                            fout.write(cache, 0, count);
                        }
                    }
                    success = (response_code == 200);
                }
                finally
                {
                    // The nested finally blocks run each close even if an earlier one throws: the
                    // file, then the buffered stream (which closes the stream beneath it), then
                    // the connection.
                    try
                    {
                        if (fout != null)
                        {
                            fout.close();
                        }
                    }
                    finally
                    {
                        try
                        {
                            if (bin != null)
                            {
                                bin.close();
                            }
                        }
                        finally
                        {
                            connection.disconnect();
                        }
                    }
                }
            }
            catch (Exception e)
            {
                log.get().error("http download exception {}, msg:{}, url:{}, save_path:{}, handle:{}",
                        e.getClass().getName(), e.getMessage(),
                        url_, save_path_, param.no_boxing(handle_));
            }
            // Reached on every path, including after a caught exception, so each download gets
            // exactly one callback.
            api_http_callback(success, handle_, response_code);
        }
    }
}
