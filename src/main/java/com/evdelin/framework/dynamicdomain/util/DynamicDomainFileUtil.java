/*
 * Manages two domain files, new_domain.txt and old_domain.txt, in the app's private files
 * directory: it builds their paths, reads a file as text, deletes files or folder trees, and moves
 * the new file to the old name. renameNew2Old only acts when the old file is gone and the new one
 * exists, so deleteOldFile has to run first for the move to happen.
 */
package com.evdelin.framework.dynamicdomain.util;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import app.lifecycle.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

@Keep
public class DynamicDomainFileUtil {

    private static final String TAG = DynamicDomainFileUtil.class.getSimpleName();

    public static final String NEW_FILE_NAME = "new_domain.txt";
    public static final String OLD_FILE_NAME = "old_domain.txt";

    /**
     * 读取文件内容，编码格式UTF-8
     * @param filePath 文件路径
     */
    public static String ReadFile(String filePath) {
        // Stays empty when the file is missing or a read fails, since the IOException is only
        // printed.
        String fileContent = "";
        BufferedReader reader = null;
        try {
            //获得一个输入流对象
            InputStream is = new FileInputStream(filePath);
            //包装成字符流
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            //这里建议数据量大的时候使用缓冲流
            reader = new BufferedReader(isr);
            //保存读到的一行数据
            String line = "";
            //使用循环同时判断，读到末尾返回null结束循环
            while ((line = reader.readLine()) != null){
                // readLine drops line breaks, so a file holding the lines {, "a":1 and } comes
                // back as {"a":1} with nothing between the lines.
                fileContent += line;
            }
            reader.close();
        }catch (IOException e){
            e.printStackTrace();
        } finally{
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return fileContent;
    }

    /**
     * 根据文件绝对路径删除文件
     *
     * @param filePath
     *            要删除的文件的绝对路径
     */
    public static void deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        File file = new File(filePath);

        // Anything that is not an existing directory is deleted only if it is a regular file; a
        // missing path does nothing.
        if ((!file.exists()) || (!file.isDirectory())) {
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        } else {
            File[] files = file.listFiles();
            // listFiles returns null when the directory cannot be listed, and then nothing is
            // removed.
            if (files == null) {
                return;
            }

            if (files.length == 0) {
                file.delete();
            } else {
                files = file.listFiles();
                if (files == null) {
                    return;
                }

                for (File tmp : files) {
                    if (tmp.isDirectory()) {
                        deleteFile(tmp.getAbsolutePath());
                    }
                    // A child folder emptied by the recursive call is removed here; a folder that
                    // was already empty was removed inside that call, and this second delete just
                    // returns false.
                    tmp.delete();
                }
            }
        }
    }

    public static void deleteNewFile() {
        try {
            deleteFile(getNewFilePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteOldFile() {
        try {
            deleteFile(getOldFilePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getNewFilePath() {
        // getFilesDir is the app's private internal storage folder, so the path has the form
        // <filesDir>/new_domain.txt.
        return BaseApplication.getInstance().getFilesDir() + "/" + NEW_FILE_NAME;
    }

    public static String getOldFilePath() {
        return BaseApplication.getInstance().getFilesDir() + "/" + OLD_FILE_NAME;
    }

    /**
     * 将new文件重命名为old文件
     */
    public static void renameNew2Old() {
        File old = new File(DynamicDomainFileUtil.getOldFilePath());
        File newF = new File(DynamicDomainFileUtil.getNewFilePath());
        // The rename is refused while old_domain.txt exists; call deleteOldFile first.
        if (old.exists()) {
            Log.d(TAG, "old文件存在，请先删除old文件");
            return;
        }

        if (!newF.exists()) {
            Log.d(TAG, "new文件不存在");
            return;
        }

        if (newF.exists()) {
            newF.renameTo(old);
        }
    }
}
