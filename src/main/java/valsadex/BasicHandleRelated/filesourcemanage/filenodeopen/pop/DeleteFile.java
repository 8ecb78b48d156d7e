/*
 * Empties a phone folder recursively while keeping the folder itself.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop;

import android.content.Context;

import java.io.File;

/**
 * 删除手机上某个文件夹中的所有内容（临时文件、日志）
 */
public class DeleteFile {

    /** 删除 path 下的全部文件和子文件夹，path 本身保留 */
    public void fileAllDel(String path, Context context) {
        File[] children = new File(path).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            fileAllDel(child.getAbsolutePath(), context);
            // Recursion empties a directory before deleting it, since deletion needs it empty;
            // plain files list as null, which stops the recursion there.
            child.delete();
        }
    }
}
