/*
 * Downloads the bytes at a URL on a background thread and then plays them on the main thread
 * through SoundPlayer.playBytes, which also receives the completion listener. The HTTP client
 * comes from SdkHelper.createHttpClient, built with the stored context.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

final class AudioDownloadTask extends AsyncTask {
	
	private final Context context;
	private final String url;
	private final MediaPlayer.OnCompletionListener listener;

	AudioDownloadTask(final Context context, final String url, MediaPlayer.OnCompletionListener l) {
		this.context = context;
		this.url = url;
		this.listener = l;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The result becomes the onPostExecute argument, so a failed download passes null on to
		// SoundPlayer.playBytes.
		return downloadBytes();
	}

	@Override
	protected final void onPostExecute(Object playBytes) {

		SoundPlayer.playBytes((byte[]) playBytes, listener);

	}

	/**
	 * Reads the whole body into memory in 1024-byte chunks. It returns null for any status other
	 * than 200 and for any exception raised while connecting or reading.
	 */
	private byte[] downloadBytes() {
		try {
			HttpClient httpclient = SdkHelper.createHttpClient(context);

			HttpGet request = new HttpGet(url);
			HttpResponse response = httpclient.execute(request);
			int statuCode = response.getStatusLine().getStatusCode();
			if (statuCode == HttpStatus.SC_OK) {
				InputStream is = response.getEntity().getContent();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				try {
					int count = 0;
					while ((count = is.read(buffer)) != -1) {
						bos.write(buffer, 0, count);
					}
					return bos.toByteArray();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
