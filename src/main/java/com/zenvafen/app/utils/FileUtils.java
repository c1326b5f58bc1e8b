/*
 * Tells whether shared external storage is currently mounted for reading and writing.
 */
package com.zenvafen.app.utils;

import android.os.Environment;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 外部存储（SD卡）是否已挂载且可读写
     */
    public static boolean isSDcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
