/*
 * Immutable value holding one file node with its date group tag and its group header id; all three
 * are fixed at construction and read through getters.
 */
package com.SelvoTro.sortFile;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * 按日期分组显示时的文件项：文件节点、所在日期的分组标签和分组头ID
 */
public class SortFile {
    private final FileNode fileNode;
    private final String timtTag;
    private final long headId;

    public SortFile(FileNode fileNode, String timtTag, long headId) {
        this.fileNode = fileNode;
        this.timtTag = timtTag;
        this.headId = headId;
    }

    public FileNode getFileNode() {
        return fileNode;
    }

    public String getTimtTag() {
        return timtTag;
    }

    public long getHeadId() {
        return headId;
    }
}
