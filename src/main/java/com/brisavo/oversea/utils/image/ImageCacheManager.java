/*
 * Creates a memory LruCache of bitmaps and a disk cache directory, the two cache types
 * AsyncImageLoader takes.
 */
package com.brisavo.oversea.utils.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * 图片缓存：内存 LruCache（最大内存的1/8）和文件缓存目录
 */
public class ImageCacheManager {

    private LruCache<String, Bitmap> memoryCache;
    private File placardFileCache;

    public ImageCacheManager(Activity activity) {
        // The budget is counted in bytes: an eighth of the VM's maximum heap, with sizeOf
        // returning each bitmap's byte count, e.g. a 256 MB heap allows 32 MB of bitmaps.
        memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
        placardFileCache = new File(activity.getCacheDir(), "placard");
        // Creates the placard directory under the app cache dir when it is missing; an existing
        // directory is left as it is.
        placardFileCache.mkdirs();
    }

    public LruCache<String, Bitmap> getMemoryCache() {
        return memoryCache;
    }

    public File getPlacardFileCache() {
        return placardFileCache;
    }
}
