/*
 * Compresses a byte array with GZIP in memory and returns the compressed bytes; it returns null
 * for null input or on an I/O error.
 */
package com.cx.customer.util;

import com.cx.customer.common.log.LogManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class ByteUtil {
	public static byte[] gzipByte(byte[] bytes){
		byte[] result=null;
		if (bytes != null) {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GZIPOutputStream gout = new GZIPOutputStream(out);
				gout.write(bytes);
				gout.flush();
				// finish writes the GZIP trailer before toByteArray reads the buffer.
				gout.finish();
				gout.close();
				result = out.toByteArray();
			} catch (IOException e) {
				LogManager.LogShow(e);
			}
		}
		return result;
	}
}
