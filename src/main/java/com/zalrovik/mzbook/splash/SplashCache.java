/*
 * Deletes cached files from the image directory: all of them when clearAll is set, otherwise each
 * name containing ".png" but none of the current splash id or the two before it.
 */
package com.zalrovik.mzbook.splash;

import android.content.Context;

import com.zalrovik.mzbook.io.StorageDirs;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.Logger;

import java.io.File;

public class SplashCache {
	public static void clearSplashCache(Context context, boolean clearAll) {
		File dir = new File(StorageDirs.getImageDir(context).getAbsolutePath());
		if (!dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		int id = UserPreferences.getSplashSinceId(context);

		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (clearAll) {
					files[i].delete();
				} else {
					String name = files[i].getName();
					if (name.contains(".png")) {
						// These are substring tests: with id 10, "8.png", "9.png" and "108.png"
						// all survive.
						if (!name.contains(id - 1 + "") && !name.contains(id - 2 + "") && !name.contains(id + "")) {
							files[i].delete();
						}
					}
				}
			}
		}

		Logger.log("zhangsan", "splash图片缓存已经清空");
	}
}
