/*
 * Maps a file extension to an integer type mark, and maps that mark to a list icon and to whether
 * a thumbnail should be loaded. The mark is the index of the extension's group in TYPES, so the
 * result of getFileTypeMarked feeds getPicID and isNeedLoadThumb. Folders get mark 1 from callers
 * and never from an extension.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage;

import java.util.Locale;

import midatro.wd.activities.R;

/**
 * 文件类型标记：由扩展名得到类型标记、类型图标及是否需要缩略图。
 * 1 文件夹，2 图片，3 动图，4 音乐，5 无损音乐，6 视频，7 其他视频，8 文本，9 安装包，
 * 10 pdf，11 word，12 excel，13 ppt，14 网页，0 其他
 */
public class AdapterType {
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_FOLDER = 1;

    /**
     * The row index is the type mark. Rows 0 and 1 stay empty so that no extension can yield
     * "other" or "folder". Inserting a row shifts every later mark and breaks the fixed numbers in
     * getPicID and isNeedLoadThumb.
     */
    private static final String[][] TYPES = {
            {}, {},
            {"jpg", "jpeg", "png", "bmp", "webp"},
            {"gif"},
            {"mp3", "aac", "m4a", "ogg", "amr", "wma"},
            {"wav", "flac", "ape"},
            {"mp4", "3gp", "m4v", "mov"},
            {"avi", "mkv", "rmvb", "rm", "wmv", "flv", "mpg", "mpeg", "ts", "vob"},
            {"txt", "log"},
            {"apk"},
            {"pdf"},
            {"doc", "docx"},
            {"xls", "xlsx"},
            {"ppt", "pptx"},
            {"html", "htm", "xml"}};

    /**
     * 扩展名（可带点，不分大小写）得到类型标记
     */
    public static int getFileTypeMarked(String type) {
        if (type == null) {
            return TYPE_OTHER;
        }
        // A fixed locale makes "I" lowercase to "i" on every device, so ".JPG" becomes "jpg" and
        // then matches row 2.
        String ext = type.toLowerCase(Locale.US);
        if (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        // Linear scan from row 2; the first matching row wins, and no match (including an empty
        // extension) gives 0.
        for (int i = 2; i < TYPES.length; i++) {
            for (String t : TYPES[i]) {
                if (t.equals(ext)) {
                    return i;
                }
            }
        }
        return TYPE_OTHER;
    }

    /**
     * 类型标记对应的图标
     */
    public static int getPicID(int fileTypeMarked) {
        switch (fileTypeMarked) {
            case 1:
                return R.drawable.ic_explorerview_folderthumb;
            case 2:
            case 3:
                return R.drawable.ic_explorerview_imagehumb;
            case 4:
            case 5:
                return R.drawable.ic_explorerview_musichumb;
            case 6:
            case 7:
                return R.drawable.ic_explorerview_moviethumb;
            case 9:
                return R.drawable.ic_explorerview_apkthumb;
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                return R.drawable.ic_explorerview_docthumb;
            default:
                return R.drawable.ic_explorerview_otherthumb;
        }
    }

    /**
     * 图片和视频显示缩略图
     */
    public static boolean isNeedLoadThumb(int fileTypeMarked) {
        // True only for marks 2 and 3 (images and gif) and marks 6 and 7 (both video groups).
        return fileTypeMarked == 2 || fileTypeMarked == 3 || fileTypeMarked == 6 || fileTypeMarked == 7;
    }
}
