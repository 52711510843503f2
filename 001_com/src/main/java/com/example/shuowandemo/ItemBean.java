/*
 * Holds one puzzle tile's bitmap and its index in the solved grid.
 */
package com.example.shuowandemo;

import android.graphics.Bitmap;

//图片的位图和位置
public class ItemBean {
	public Bitmap bit;
	public int position;
}
