package com.brisavo.oversea.utils.string;

import android.os.Environment;

public class FileUtil {

    /** 外部存储是否已挂载 */
    public static boolean isExistSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
