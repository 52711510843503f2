/*
 * A single-method source that hands out a string value on demand.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

public interface StringSupplier {
	public abstract String getValue();
}
