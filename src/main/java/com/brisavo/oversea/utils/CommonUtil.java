/*
 * Static helpers: a click handler that dials the number shown in a TextView, a lookup of the
 * external storage path, a one-second guard against double clicks, and extraction of a zip asset
 * into a folder. The only shared state is the click guard's static timestamp.
 */
package com.brisavo.oversea.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.brisavo.oversea.utils.string.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CommonUtil {

    /**
     * 客服电话
     */
    public static void callCustomer(final Activity context) {
        // The view is found by resource name, so the Activity's current layout must contain
        // txt_customer; the number is read at click time.
        final TextView customerPh = (TextView) context.findViewById(ResourceUtil.getId(context, "txt_customer"));
        customerPh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = customerPh.getText().toString();
                // ACTION_CALL dials at once and needs the CALL_PHONE permission, or startActivity
                // throws SecurityException.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
                context.startActivity(callIntent);
            }
        });
    }

    /**
     * 获取存储卡的路径
     */
    public static String getSDPath() {
        File sdDir = null;
        String sdcardState = Environment.getExternalStorageState();
        // 获取sd卡的装态，判断sd卡是否可用
        boolean sdCardExist = sdcardState.equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取sd卡目录。
        }
        // Null whenever external storage is not mounted.
        return sdDir == null ? null : sdDir.toString();
    }

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Trace: at first lastClickTime is 0, so the first call returns false. After a click at
        // 5000, a call at 5600 returns true and leaves the stamp at 5000, and one at 6100 returns
        // false and moves it. A difference of 0 or less also counts as a new click.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * zip解压缩
     */
    public static void unZip(Context context, String targetFile, String folder) {
        // One 1 MiB buffer is reused for every entry.
        int MAX_BUFFER = 1024 * 1024;
        ZipInputStream zipinputstream = null;
        FileOutputStream fileoutputstream = null;
        try {
            File f = new File(folder);
            if (!f.exists()) {
                f.mkdirs();
            }

            // targetFile is a path inside the app's assets, not on the file system.
            InputStream in = context.getAssets().open(targetFile);
            zipinputstream = new ZipInputStream(in);
            ZipEntry zipEntry = zipinputstream.getNextEntry();

            File file;
            File entryDir;
            int readLen = 0;
            byte data[] = new byte[MAX_BUFFER];

            while (zipEntry != null) {
                if (!zipEntry.isDirectory()) {
                    // Entry names are joined under folder as stored in the archive; createNewFile
                    // does not make parent folders, so these must already exist or come from
                    // earlier directory entries.
                    file = new File(folder + File.separator + zipEntry.getName());
                    file.createNewFile();
                    fileoutputstream = new FileOutputStream(
                            file);
                    // read returns -1 at the end of the current entry, so this loop copies one
                    // entry only.
                    while ((readLen = zipinputstream.read(data)) > 0) {
                        fileoutputstream.write(data, 0, readLen);
                    }
                    fileoutputstream.close();
                    // Nulled so the finally block does not close the same stream again.
                    fileoutputstream = null;
                } else {
                    entryDir = new File(folder + File.separator + zipEntry.getName());
                    // mkdir makes only the last level, so the parent folder must already exist.
                    entryDir.mkdir();
                }
                zipEntry = zipinputstream.getNextEntry();
            }
            zipinputstream.close();
        } catch (Throwable e) {
            // Any failure, checked or not, is rethrown unchanged without being declared; the
            // finally below closes the streams still open.
            throw sneakyThrow(e);
        } finally {
            try {
                if (fileoutputstream != null) fileoutputstream.close();
                if (zipinputstream != null) zipinputstream.close();
            } catch (IOException ignored) {
            }
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast is never checked, so any Throwable is thrown unchanged; the
        // method never returns, and its RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
