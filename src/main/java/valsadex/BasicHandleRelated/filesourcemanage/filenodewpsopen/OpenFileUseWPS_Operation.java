/*
 * Whitelist of document extensions accepted by the editor path.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodewpsopen;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 可用文档编辑程序打开并保存回设备的文件类型
 */
public class OpenFileUseWPS_Operation {
    private static final List<String> TYPES = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "pdf");

    public static boolean isWpsSupportFileType(String type) {
        // Null gives false; matching ignores case but not a leading dot, so ".doc" gives false.
        return type != null && TYPES.contains(type.toLowerCase(Locale.US));
    }
}
