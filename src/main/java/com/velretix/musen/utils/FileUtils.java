/*
 * Helpers for the avatar folder under external storage: test whether storage is mounted, create
 * the folder, and build a .jpg path inside it.
 */
package com.velretix.musen.utils;

import android.os.Environment;

import java.io.File;

/**
 *  description :文件工具类, 拍照图片保存在SD卡的luohe/header目录
 */
public class FileUtils {

    /**
     * Computed once when the class loads, from the external storage root followed by luohe/header.
     */
    private static final String HEADER_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "luohe" + File.separator + "header";

    /**
     * 是否有SD卡
     */
    public static boolean isHasSd() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 创建头像目录
     */
    public static void createHeader_Dir() {
        File dir = new File(HEADER_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 头像图片在本地的路径
     */
    public static String getHeaderThumpPathLoc(String name) {
        // Only builds the string, so "avatar" maps to HEADER_DIR/avatar.jpg; createHeader_Dir must
        // run before the file is written.
        return HEADER_DIR + File.separator + name + ".jpg";
    }
}
