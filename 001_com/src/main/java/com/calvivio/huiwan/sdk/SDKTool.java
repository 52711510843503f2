/*
 * Loads and runs SDK code from a patch jar kept at files/hwpatch/hwpatch.jar. initPatch copies the
 * bundled asset there when the jar is missing or its version is below 120. getClass loads classes
 * through one cached DexClassLoader, and resetPatch deletes the jar and copies it again after a
 * load failure. The splash view, the float view and the role submit are all built by reflection
 * from patch classes. initPatch sets both path fields, while getPatchPath fills only patchPath, so
 * patchDir stays empty unless initPatch has run.
 */
package com.calvivio.huiwan.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.calvivio.huiwan.sdk.base.utils.FileUtil;
import com.calvivio.huiwan.sdk.base.utils.ReflectionClassUtils;
import com.calvivio.huiwan.sdk.bean.RoleData;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;

public class SDKTool {
	private static ClassLoader patchClassLoader;
	private static String patchDir = "";
	private static String patchPath = "";

	public static void checkPatch(Context context) {
		// An empty file is created first and the asset is then copied over it. An IOException
		// while creating the file skips the copy and is only printed. The copy target is the
		// patchPath field filled by the getPatchPath call above.
		File file = new File(getPatchPath(context));
		if (!file.exists()) {
			try {
				file.getParentFile().mkdirs();
				file.createNewFile();
				FileUtil.copyResource("/assets/huiwan/resource/patch/sdk.patch", patchPath, null);
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * The loader is built once and reused until initPatch replaces the jar or resetPatch runs. A
	 * missing class resets the patch and returns null, so callers must check for null.
	 */
	public static Class getClass(Context context, String className) {
		Class cls = null;
		try {
			checkPatch(context);
			if (patchClassLoader == null) {
				// With the app class loader as parent, classes the app already has, such as
				// RoleData, resolve to the same types inside patch code.
				patchClassLoader = new DexClassLoader(getPatchPath(context), patchDir, null, context.getClassLoader());
			}
			cls = patchClassLoader.loadClass(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			resetPatch(context);
		}
		return cls;
	}

	public static String getPatchPath(Context context) {
		if (TextUtils.isEmpty(patchPath)) {
			patchPath = context.getFilesDir().getAbsolutePath() + "/hwpatch/hwpatch.jar";
		}
		return patchPath;
	}

	/**
	 * Any failure in the reflective call, including a patch class with no (Activity, boolean)
	 * constructor, resets the patch and returns null.
	 */
	public static View getSplashView(Context context, boolean inDialog) {
		View view = null;
		Class cls = getClass(context, ReflectionClassUtils.SPLASH_VIEW_CLASS);
		try {
			view = (View) cls.getConstructor(Activity.class, Boolean.TYPE).newInstance(context, inDialog);
		} catch (Exception e) {
			e.printStackTrace();
			resetPatch(context);
		}
		return view;
	}

	public static void initPatch(Context context) {
		patchDir = context.getFilesDir().getAbsolutePath() + "/hwpatch";
		patchPath = patchDir + "/hwpatch.jar";
		File dir = new File(patchDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(patchPath);
		if (!file.exists()) {
			FileUtil.copyResource("/assets/huiwan/resource/patch/sdk.patch", patchPath, null);
			Log.e("huiwan", "patch copyFromPackage success");
			return;
		}
		// Example: an installed patch reporting version 119 is below 120, so the asset is copied
		// over it and the cached loader is dropped, and the next getClass reads the new jar. A
		// version of 120 or more is kept.
		int patchVersion = ReflectionClassUtils.SDKVersion_getVersionCode(context);
		int lastPatchVersion = 120;
		Log.e("huiwan", "old patch version=" + patchVersion + ",new patch version=" + lastPatchVersion);
		if (patchVersion < lastPatchVersion) {
			FileUtil.copyResource("/assets/huiwan/resource/patch/sdk.patch", patchPath, null);
			patchClassLoader = null;
			Log.e("huiwan", "patch copyFromPackage success");
		}
	}

	public static void removeFloatView(Activity activity) {
		if (activity == null) {
			return;
		}
		// Float views are found by class name among the direct children of the content frame and
		// dismissed by calling performClick, not removed from the layout here.
		FrameLayout layout = (FrameLayout) activity.findViewById(android.R.id.content);
		int count = layout.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = layout.getChildAt(i);
			if (view != null && ReflectionClassUtils.FLOAT_VIEW_CLASS.equals(view.getClass().getName())) {
				view.performClick();
			}
		}
	}

	public static void resetPatch(Context context) {
		File file = new File(getPatchPath(context));
		if (file.exists()) {
			file.delete();
		}
		patchClassLoader = null;
		checkPatch(context);
	}

	public static void setRoleData(Context context, RoleData data) {
		try {
			Class cls = getClass(context, "com.calvivio.huiwan.sdk.patch.SubmitRoleData");
			if (cls != null) {
				cls.getConstructor(Context.class, RoleData.class).newInstance(context, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showFloatView(Activity activity) {
		if (activity == null) {
			return;
		}
		// At most one float view per activity: when the content frame already holds a child of the
		// float view class, the method returns without building another.
		FrameLayout layout = (FrameLayout) activity.findViewById(android.R.id.content);
		int count = layout.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = layout.getChildAt(i);
			if (view != null && ReflectionClassUtils.FLOAT_VIEW_CLASS.equals(view.getClass().getName())) {
				return;
			}
		}
		Class cls = getClass(activity, ReflectionClassUtils.FLOAT_VIEW_CLASS);
		if (cls != null) {
			try {
				// Only the Activity constructor of the patch class is called, and nothing here
				// adds the view to a layout.
				cls.getConstructor(Activity.class).newInstance(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
