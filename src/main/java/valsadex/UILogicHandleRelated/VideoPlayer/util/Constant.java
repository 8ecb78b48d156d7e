/*
 * Holds shared constants and a few mutable static fields for the player and related screens. These
 * include handler message codes, playback and decode modes, preference key strings, subtitle
 * charset tables and drawable ids. The Java compiler inlines static final primitives and Strings
 * into their callers, so changing one means recompiling every class that uses it. The non-final
 * static fields are process-wide state that any class can read or reassign.
 */
package valsadex.UILogicHandleRelated.VideoPlayer.util;

import midatro.wd.activities.R;

public class Constant {

    /**
     * A compile-time false, so the compiler leaves code guarded by if (DEBUG) out of the class
     * file.
     */
    public static final boolean DEBUG = false;

    //视频播放模式
    public static final int THREAD_WORK_TYPE_SOFTWARE_PLAYER = 1; //软件解码
    public static final int THREAD_WORK_TYPE_HARDWARE_PLAYER = 2; //硬件解码

    public static final String VIDEO_NETWORKCACHING = "5000"; //视频解码，播放能力设置

    public static final int HANDLER_MSG_DISPLAY_CURRENT_PLAY_TIME = 11; //更新视频当前播放时间
    public static final int HANDLER_MSG_SOFT_UPDATE_UI = 12;//更新软件UI

    public static final int VIDEO_BACKWARD = 2;
    public static final int VIDEO_FORWARD = 3;
    public static final int VIDEO_PLAY_COMPLETION = 4;
    public static final int VIDEO_PLAY_ERROR = 5;
    public static final int VIDEO_NEXT = 6;
    public static final int VIDEO_PREVIOUS = 7;
    public static final int VIDEO_DEINTERLACE = 7;
    public static final int VIDEO_DELAY_HIDE_BUFFER_CIRCLE = 14;

    //视频播放状态
    public static final int VIDEO_PLAY = 0; //播放
    public static final int VIDEO_PAUSE = 1; //暂停

    /**
     * 用于控制SeekBar的过度
     */
    public static final int SEEK_DIALOG = 0x020;
    /**
     * 0x030 is 48. Together with SEEK_DIALOG at 0x020 (32) and DISMISS_DIALOG at 0x010 (16), all
     * three dialog codes are multiples of 16.
     */
    public static final int DISMISS_DIALOG_AUTO = 0x030;
    public static final int DISMISS_DIALOG = 0x010;
    public static final int DISMISS_DELAY = 5000;

    public static final int BAIDU_DURETION = 1000;   //时间单位

    //用于视频播放界面设置字幕和位置
    public static final int VIDEO_SETSUBTITLE_AUDIO = 0x00000010;
    /**
     * 0x11 through 0x13 are 17, 18 and 19, continuing on from VIDEO_SETSUBTITLE_AUDIO at 0x10
     * (16).
     */
    public static final int VIDEO_SHOW_DEVICE_SETSUBTITLE_DIALOG = 0x00000011;
    public static final int VIDEO_SHOW_DEVICE_ADD_SUBTITLE = 0x00000012;
    public static final int SAVE_SUBTITLE_AND_REPLAY = 0x000013;
    /**
     * The javadoc that opens at the end of this line documents VIDEO_RAMDOM, not this constant.
     */
    public static final int VIDEO_UPDATA_CHANGESCREENSIZE_BTN = 15;    /**
     * 随机播放
     */
    public static final int VIDEO_RAMDOM = 13;
    public static final int DEFAULT_RCURRENTTIME = 10000;
    public static final long BACKWARD_DEAFAULT_TIME = 10000;
    /**
     * Each of these values is an int product widened to long: 480 * 720 = 345,600, 1280 * 720 =
     * 921,600 and 1920 * 1080 = 2,073,600, all well inside int range.
     */
    public static final long RESOLUTON_480P = 480 * 720;
    public static final long RESOLUTON_720P = 1280 * 720;
    public static final long RESOLUTON_1080P = 1920 * 1080;
    public static final long RECORD_DEAFAULT_TIME = 5000;
    public static final int VIDEO_REPLAYVIDEO = 100;
    /**
     * 用于控制大小屏幕的切换
     */
    public static final int VIDEO_SIZE = 101;

    /**
     * 用于界面的toobar和下面的区域二选一
     */
    public static final int OVERLAY_CONTROL = 0;
    public static final int OVERLAY_TOPTOOLBAR = 1;

    /**
     * 保存状态
     */
    public static final String DECODE_MODE = "decode_mode";
    //自适应硬件解码
    public static final int DECODE_SELFADAPTATION = 0;
    //视频播放用软件解码
    public static final int DECODE_SOFTWARE = 1;
    //视频播放用硬件解码
    public static final int DECODE_HARDWARE = 2;

    public static final int VIDEO_SHOW_LOADING_PROGRESS = 8;
    public static final int VIDEO_SHOW_LOADING_VIEW = 9;

    /**
     * 保存播放地址
     */
    public static final String PLAYER_URL = "play_url";
    public static final String LWRATIO = "lwratio";
    public static final String LWRATIO_VALUE = "lwratio_value";


    public static final int VIDEO_FRAMESKIP = 6;
    public static final int VIDEO_HARDWARE_IOMX = 4;
    /**
     * This key is non-final, and so are both arrays below, so any class can reassign them at run
     * time.
     */
    public static String SUBTITLE_ENCOEDED_KEY = "SUBTITLE_ENCOEDED_KEY";
    /**
     * Charset names in the same order as videoPlaySubtitleEncodedsTitle. Both arrays hold 41
     * entries, so a shared index reads a name and its label together; for example, index 4 gives
     * GB18030 and "Universal Chinese (GB18030)".
     */
    public static String[] videoPlaySubtitleEncodeds = new String[]{"UTF-8", "UTF-16", "UTF-16BE", "UTF-16LE",
            "GB18030", "ISO-8859-15", "Windows-1252", "IBM850", "ISO-8859-2", "Windows-1250",
            "ISO-8859-3", "ISO-8859-10", "Windows-1251", "KOI8-R", "KOI8-U",
            "ISO-8859-6", "Windows-1256", "ISO-8859-7", "Windows-1253", "ISO-8859-8",
            "Windows-1255", "ISO-8859-9", "Windows-1254", "ISO-8859-11", "Windows-874",
            "ISO-8859-13", "Windows-1257", "ISO-8859-14", "ISO-8859-16", "ISO-2022-CN-EXT",
            "EUC-CN", "ISO-2022-JP-2", "EUC-JP", "Shift_JIS", "CP949", "ISO-2022-KR", "Big5",
            "ISO-2022-TW", "Big5-HKSCS", "VISCII", "Windows-1258"};
    /**
     * Display labels paired with videoPlaySubtitleEncodeds by position, so adding or removing an
     * entry in one array without the other shifts every later pairing.
     */
    public static String[] videoPlaySubtitleEncodedsTitle = new String[]{"Universal (UTF-8)", "Universal (UTF-16)",
            "Universal (big endian UTF-16)", "Universal (little endian UTF-16)", "Universal Chinese (GB18030)",
            "Western European (Latin-9)", "Western European (Windows-1252)", "Western European (IBM 00850)", "Eastern European (Latin-2)",
            "Eastern European (Windows-1250)", "Esperanto (Latin-3)", "Nordic (Latin-6)",
            "Cyrillic (Windows-1251)", "Russian (KOI8-R)", "Ukrainian (KOI8-U)",
            "Arabic (ISO 8859-6)", "Arabic (Windows-1256)",
            "Greek (ISO 8859-7)", "Greek (Windows-1253)",
            "Hebrew (ISO 8859-8)", "Hebrew (Windows-1255)",
            "Turkish (ISO 8859-9)", "Turkish (Windows-1254)",
            "Thai (TIS 620-2533/ISO 8859-11)", "Thai (Windows-874)",
            "Baltic (Latin-7)", "Baltic (Windows-1257)", "Celtic (Latin-8)",
            "South-Eastern European (Latin-10)",
            "Simplified Chinese (ISO-2022-CN-EXT)", "Simplified Chinese Unix (EUC-CN)",
            "Japanese (7-bits JIS/ISO-2022-JP-2)", "Japanese Unix (EUC-JP)", "Japanese (Shift JIS)",
            "Korean (EUC-KR/CP949)", "Korean (ISO-2022-KR)",
            "Traditional Chinese (Big5)", "Traditional Chinese Unix (EUC-TW)",
            "Hong-Kong Supplementary (HKSCS)", "Vietnamese (VISCII)",
            "Vietnamese (Windows-1258)"};

    /**
     * 音乐播放背景
     */
    public static final int[] MUSIC_PLAY_BG = {R.drawable.ic_musicplay_bg,
            R.drawable.ic_musicplay_bg1,
            R.drawable.ic_musicplay_bg2,
            R.drawable.ic_musicplay_bg3,
            R.drawable.ic_musicplay_bg4,
            R.drawable.ic_musicplay_bg5};

    /**
     * Same string as the platform's broadcast action for phone state changes, so it works in an
     * IntentFilter for that broadcast.
     */
    public static final String ACTION_NEW_INCOMMING_CALL = "android.intent.action.PHONE_STATE";

    public static final String LOG_SWITCH_SP = "logSwitch";

    /**
     * Matches 1 to 31 characters, none of them '&'. With String.matches the whole name must fit;
     * Matcher.find would also accept a longer string that contains such a run.
     */
    public static final String REGEX_SSID = "[^&]{1,31}";//wifi热点名称正则表达式，1至31个字符

    public static final String WX_APPID = "YOUR_WX_APPID";

    /**
     * With SMB_CHAR and SMB_COLON below, these are the literal scheme prefix and user-info
     * separators of an smb URL.
     */
    public static final String SMB_HEAD = "smb://";

    public static final String SMB_CHAR = "@";

    public static final String SMB_COLON = ":";

    public static final String EXTENDED_WARRANTY = "EXTENDED_WARRANTY";//是否已经延保

    public static final String UPDATA_url = "http://update.example/c/UStorage/android/version.xml";

    /**
     * Lowercase extensions without a leading dot, so any comparison against a file name must
     * handle case and the dot.
     */
    public static final String[] SYSTEM_SUPPORT_VIDEO_FORMATS = {"mp4", "3gp"};

    /**
     * Mutable process-wide flags that stay false until some code sets them; they are not
     * persisted, so a new process starts them at false again.
     */
    public static boolean isHomepageShow = false;//首页（遥控模式界面）是否显示

    public static boolean isScreenOFF = false;//屏幕是否关闭

    public static boolean isCleancache = false; //是否清理缓存;

    /**
     * These three keys are non-final as well, unlike the String keys declared above.
     */
    public static String LAUNCHER_FIRST = "LAUNCHER_FIRST";

    public static String WEB_HTML = "WEB_HTML";

    public static String WEB_TYPE = "WEB_TYPE";
}
