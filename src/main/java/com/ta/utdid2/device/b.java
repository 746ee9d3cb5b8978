/*
 * Builds and caches one device record of type a. The record is filled from values read through c
 * and com.ta.utdid2.a.a.d, stamped with its creation time, and given an Adler-32 checksum of its
 * fields.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.a.a.f_2;

import java.util.zip.Adler32;

public class b {
	private static a instance = null;
	static final Object lock = new Object();

	// Adler-32 checksum over the device fields
	static long checksum(a deviceInfo){
		// Returns 0 for a null record or when f_2.a rejects the formatted string; otherwise it
		// returns the Adler-32 value of its default-charset bytes.
		if(deviceInfo !=null){
			String sum = String.format("", deviceInfo.e(),deviceInfo.getDeviceId(),deviceInfo.a(),deviceInfo.getImsi(),deviceInfo.d());
			if(!f_2.a(sum)){
				Adler32 cksum = new Adler32();
				cksum.reset();
				cksum.update(sum.getBytes());
				return cksum.getValue();
			}
		}
		return 0;
	}

	/**
	 * A null result from create is not cached, so a later call tries again.
	 */
	public static synchronized a get(Context context){
		if(instance != null){
			return instance;
		}
		if(context != null){
			instance = create(context);
			return instance;
		}
		return null;
	}

	private static a create(Context context){

		if(context == null){
			return null;
		}
		synchronized(lock){
			String utString = c.a(context).getValue();

			if(f_2.a(utString)){
				return null;
			}

			// Only one trailing newline is removed.
			if(utString.endsWith("\n")){
				utString = utString.substring(0, utString.length()-1);
			}
			a deviceInfo = new a();

			long now = System.currentTimeMillis();

			String imei = com.ta.utdid2.a.a.d.a(context);
			String imsi = com.ta.utdid2.a.a.d.b(context);


			deviceInfo.c(imei);
			deviceInfo.a(imei);

			deviceInfo.b(now);

			deviceInfo.b(imsi);
			deviceInfo.d(utString);

			// The checksum is taken last, after every field it reads has been set.
			deviceInfo.a(checksum(deviceInfo));
			return deviceInfo;
		}
	}

}
