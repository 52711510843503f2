/*
 * Posted on the engine's main-thread handler, it delivers every finished batch in one pass. Each
 * container that has a callback gets either the batch bitmap through onSuccess or the batch error
 * through onFailure.
 */
package com.calvivio.huiwan.sdk.patch.utils.image;

import com.calvivio.huiwan.sdk.patch.network.RequestError;

import java.util.Collection;
import java.util.Iterator;

final class BatchDispatchTask implements Runnable {

	private ImageLoaderEngine engine;

	BatchDispatchTask(ImageLoaderEngine engine) {
		this.engine = engine;
	}

	public final void run() {

		final Collection<ImageBatch> values = engine.batches.values();

		Iterator<ImageBatch> iterator = values.iterator();

		while (iterator.hasNext()) {

			final ImageBatch batch = (ImageBatch) iterator.next();

			Iterator containerIterator = batch.containers.iterator();

			while (containerIterator.hasNext()) {

				final ImageContainer imageContainer = (ImageContainer) containerIterator.next();

				if (imageContainer.callback != null) {

					if (batch.getError() == null) {

						// The bitmap is stored on the container before notifying, so its holder
						// can read it afterwards.
						imageContainer.bitmap = batch.bitmap;

						imageContainer.callback.onSuccess(imageContainer.bitmap);
					} else {

						final ImageCallback callback = imageContainer.callback;

						final RequestError e = batch.getError();

						callback.onFailure(e);
					}
				}
			}
		}

		// Clearing both lets the next finished batch post a new dispatch, because scheduleBatch
		// only posts while dispatchTask is null.
		engine.batches.clear();
		engine.dispatchTask = null;
	}
}
