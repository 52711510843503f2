package com.calvivio.huiwan.sdk.patch.web;

/** Base of the "client" objects that the SDK's web pages call. */
public abstract class JavaScriptCallBack {
}
