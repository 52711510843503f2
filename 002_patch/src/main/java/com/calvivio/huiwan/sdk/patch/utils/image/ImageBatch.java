/*
 * Groups every container waiting on one URL so that one request serves them all. The engine sets
 * bitmap or error once, and BatchDispatchTask notifies each container. The engine and request
 * arguments are not kept.
 */
package com.calvivio.huiwan.sdk.patch.utils.image;

import android.graphics.Bitmap;

import com.calvivio.huiwan.sdk.patch.network.Request;
import com.calvivio.huiwan.sdk.patch.network.RequestError;

import java.util.LinkedList;

final class ImageBatch {

	private RequestError error;

	/**
	 * Holds the triggering container first, followed by later ones in call order.
	 */
	final LinkedList containers;

	Bitmap bitmap;

	public ImageBatch(ImageLoaderEngine engine, Request request, ImageContainer imageContainer) {
		this.containers = new LinkedList();
		containers.add(imageContainer);
	}

	public final RequestError getError() {
		return this.error;
	}

	public final void setError(RequestError error) {
		this.error = error;
	}

	public final void addContainer(ImageContainer imageContainer) {
		containers.add(imageContainer);
	}
}
