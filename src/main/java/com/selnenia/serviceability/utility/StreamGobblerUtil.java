package com.selnenia.serviceability.utility;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * StreamGobblerUtil reads a stream to its end and appends what it reads to the given buffer
 * 
 */
class StreamGobblerUtil {

    private static final int BUFFER_SIZE = 1024;
    // The InputStream that we'll be redirecting.
    private InputStream inputStream;
    private StringBuffer output;

    public StreamGobblerUtil(InputStream inputStream, StringBuffer output) {
        this.output = output;
        this.inputStream = inputStream;
    }

    /**
     * Reads on the calling thread until end of stream, then closes the stream.
     */
    public void run() {
        BufferedInputStream bis = null;
        try {

            byte[] buf = new byte[BUFFER_SIZE];

            int read;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bis = new BufferedInputStream(inputStream);
            while ((read = bis.read(buf, 0, BUFFER_SIZE)) > -1) {
                bytes.write(buf, 0, read);
            }
            // Decoded once at the end with the platform default charset, so a multibyte character
            // spanning two reads stays intact. With a null buffer the stream is only drained.
            if (output != null) {
                output.append(bytes.toString());
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }finally {
           	
	       if (bis != null) {
	      		 try {
	      			 	bis.close();
	      		 	}catch (IOException e) {
	      		 	// left empty intentionally			
	      		 }
	       	}
        }
    }
}
