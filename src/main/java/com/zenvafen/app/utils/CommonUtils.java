/*
 * Reads a text file from the app's assets into one string. When opening or reading fails, it logs
 * the error and returns null.
 */
package com.zenvafen.app.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 文件工具类，用于从assets读取文件内容
 * 包含错误处理和资源释放
 */
public class CommonUtils {
    private static final String TAG = "FileUtil";

    /**
     * 从assets读取文件内容
     * 已自动处理资源释放和异常
     * @param context 上下文
     * @param fileName assets中的文件名
     * @return 文件内容字符串，失败返回null
     */
    public static String getStringFromAssets(Context context, String fileName) {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;

        try {
            // 打开assets中的文件
            inputStream = context.getAssets().open(fileName);
            // 读取文件内容
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;

            // readLine strips line terminators and the loop adds none back, so a file holding a,
            // newline, b comes back as ab. An empty file gives an empty string, not null.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            return stringBuilder.toString();

        } catch (IOException e) {
            // 捕获并记录异常（文件不存在、读取失败等）
            Log.e(TAG, "读取assets文件失败: " + fileName, e);
            return null;

        } finally {
            // 无论是否成功，都关闭资源（避免资源泄漏）
            try {
                // This block also runs after the return inside try. Either reference is still null
                // if open threw, hence the null checks.
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "关闭流失败", e);
            }
        }
    }
}
