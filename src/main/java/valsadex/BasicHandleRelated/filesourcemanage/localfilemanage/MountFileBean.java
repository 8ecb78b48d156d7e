/*
 * Immutable holder for one storage volume: its path, its display name and whether it is an
 * extension card, all fixed at construction and read back through getters.
 */
package valsadex.BasicHandleRelated.filesourcemanage.localfilemanage;

/**
 * 手机上的一个存储卷（内置存储或扩展卡）
 */
public class MountFileBean {
    private final String mMFBPath;
    private final String mMFBName;
    private final boolean isExtand;

    public MountFileBean(String path, String name, boolean isExtand) {
        mMFBPath = path;
        mMFBName = name;
        this.isExtand = isExtand;
    }

    public String getMFBPath() {
        return mMFBPath;
    }

    public String getMFBName() {
        return mMFBName;
    }

    public boolean isExtand() {
        return isExtand;
    }
}
