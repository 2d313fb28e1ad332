/*
 * Wraps an SSL socket so a background thread fills a queue with incoming bytes while callers poll
 * it and write directly. init must run first: it sets a 500 ms read timeout, opens both streams
 * and starts run on a new thread. run pushes each received chunk into msgQueue, and read drains
 * that queue without waiting. Reading ends on end of stream or an I/O error.
 */
package com.elriren.apollo;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.SSLSocket;

public class WSSocket  implements Runnable{

    private static  String LOGTAG = "WSSocket";
    private SSLSocket socket;
    private DataOutputStream outputStream;
    private DataInputStream inputStream;
    /**
     * Holds at most 128 chunks; once full, put in run blocks the reader thread until read takes
     * one.
     */
    private LinkedBlockingQueue<byte[]> msgQueue = new LinkedBlockingQueue<>(128);
	public void close() throws IOException{
		
		socket.close();
	}
    public void init(SSLSocket inoutsocket) throws IOException {
    	
        socket = inoutsocket;
        // The short timeout makes run wake every 500 ms instead of blocking forever in read.
        socket.setSoTimeout(500);
        outputStream = new DataOutputStream(socket.getOutputStream());
        inputStream = new DataInputStream(socket.getInputStream());
        new Thread(this).start();
    }
	
    public final byte[] read() throws InterruptedException {
    	
        if(inputStream == null)
    		return null;
        
        // Returns null instead of blocking, so an empty queue and "not initialised" look the same
        // to the caller.
        if(msgQueue.size() == 0)
    		return null;

        return msgQueue.take();
    }
    
	@Override
	public void run() {
    	if(inputStream == null)
    		return;

		while(true){
			byte[] buf;
			int len=0;

			buf = new byte[1024];
			try {
				// Each chunk is at most 1024 bytes and is copied to its exact length, so message
				// boundaries follow network reads, not sender framing.
				len = inputStream.read(buf);
				if(len < 0)
					break;
				if(len > 0)
					msgQueue.put(Arrays.copyOfRange(buf, 0, len));
				
			} catch (InterruptedException e) {
				continue;
			} catch (SocketTimeoutException e) {
				// read timeout only means no data yet; keep polling
				continue;
			} catch (IOException e) {
				Log.i(LOGTAG, "WSScoekt got IOException and close " );
				break;
			}
		}				
	}
		
    /**
     * Sends the whole array unbuffered; it silently does nothing before init.
     */
    public final void writeBytes(byte[] block) throws IOException {
    	if(outputStream == null)
    		return;
        outputStream.write(block, 0, block.length);
    }
		
}
