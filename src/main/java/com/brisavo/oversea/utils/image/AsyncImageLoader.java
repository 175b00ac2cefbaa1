/*
 * Loads bitmaps through two caches before the network: a memory LruCache keyed by URL, then a file
 * in the cache directory named by the URL's MD5 hex. A hit is returned at once; on a full miss
 * loadBitmap returns null, downloads on a new thread, stores the bitmap in memory and, when asked,
 * on disk, then sets it on the ImageView on the Activity's UI thread. Both caches come from the
 * caller.
 */
package com.brisavo.oversea.utils.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.brisavo.oversea.utils.encrypt.CryptogramUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片加载：先查内存和文件缓存，没有时在子线程中从地址加载，完成后设置到 ImageView
 */
public class AsyncImageLoader {

    private Activity activity;
    private LruCache<String, Bitmap> memoryCache;
    private File fileCache;

    public AsyncImageLoader(Activity activity, LruCache<String, Bitmap> memoryCache, File fileCache) {
        this.activity = activity;
        this.memoryCache = memoryCache;
        this.fileCache = fileCache;
    }

    /**
     * 缓存中有则直接返回；否则返回 null，后台加载后设置 imageView
     *
     * @param saveToFile 加载后是否写入文件缓存
     */
    public Bitmap loadBitmap(final ImageView imageView, final String url, final boolean saveToFile) {
        // A null or empty URL returns null without starting a download, leaving the ImageView as
        // it is.
        if (TextUtils.isEmpty(url)) return null;
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) return bitmap;
        // The MD5 of the URL gives a fixed 32-character file name whatever characters the URL
        // holds; a missing or unreadable file makes decodeFile return null.
        final File file = new File(fileCache, CryptogramUtil.encryptMD5(url));
        bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap != null) {
            // A disk hit is copied into memory so the next call skips decoding the file.
            memoryCache.put(url, bitmap);
            return bitmap;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With saveToFile false, null is passed so download skips the PNG write; a failed
                // download or undecodable data returns before touching the cache or the view.
                final Bitmap loaded = download(url, saveToFile ? file : null);
                if (loaded == null) return;
                memoryCache.put(url, loaded);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Views may only be changed on the UI thread, hence runOnUiThread.
                        imageView.setImageBitmap(loaded);
                    }
                });
            }
        }).start();
        return null;
    }

    private Bitmap download(String url, File file) {
        try {
            InputStream in = new URL(url).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null && file != null) {
                FileOutputStream out = new FileOutputStream(file);
                // Saved as PNG, which is lossless and ignores the quality value, so the file
                // decodes back to the same pixels.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            }
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
