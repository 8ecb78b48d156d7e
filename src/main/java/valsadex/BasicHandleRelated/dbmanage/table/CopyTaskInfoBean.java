/*
 * Holds one copy or move task as plain mutable state: the source node, the source folder and name
 * split from its device path, the target folder and name, the task type, the batch, and replace
 * and progress values. FileListWebDavCommandHandle.paste fills one bean per stored source node and
 * passes the whole list to the transfer handler. Every text field starts as an empty string, so
 * its getter returns "" until a setter stores something else.
 */
package valsadex.BasicHandleRelated.dbmanage.table;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * 一个复制/移动任务（一个文件或文件夹）。
 * taskType：1 手机->设备复制，2 手机->设备移动，3 设备->手机复制，4 设备->手机移动，
 * 5 设备内复制，6 设备内移动，7 手机内复制，8 手机内移动
 */
public class CopyTaskInfoBean {
    private int taskID;
    /**
     * In this code a copy always has an odd type and the matching move is the next even number,
     * because FileListWebDavCommandHandle.getTaskType adds 1 for a move.
     */
    private int taskType;
    private long batch;
    private FileNode fileNode;
    /**
     * For a device path "/a/b/c.txt", paste stores fileFolder "/a/b" and fileName "c.txt",
     * splitting at the last '/'.
     */
    private String fileFolder = "";
    private String fileName = "";
    /**
     * Paste leaves this empty for folders and copies the node's size text for files.
     */
    private String fileSize = "";
    private String saveFolder = "";
    private String saveName = "";
    /**
     * Stays 0 unless paste runs with override, which sets
     * CopyTaskTransferHandle.HANDLER_REPLACE_OVERRIDE on every task of that batch.
     */
    private int replaceType;
    private int batchReplaceType;
    private int progerss;

    public int getTaskID() { return taskID; }
    public void setTaskID(int taskID) { this.taskID = taskID; }
    public int getTaskType() { return taskType; }
    public void setTaskType(int taskType) { this.taskType = taskType; }
    /** 同一次粘贴的任务有相同的批次 */
    public long getBatch() { return batch; }
    public void setBatch(long batch) { this.batch = batch; }
    public FileNode getFileNode() { return fileNode; }
    public void setFileNode(FileNode fileNode) { this.fileNode = fileNode; }
    public String getFileFolder() { return fileFolder; }
    public void setFileFolder(String fileFolder) { this.fileFolder = fileFolder; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFileSize() { return fileSize; }
    public void setFileSize(String fileSize) { this.fileSize = fileSize; }
    public String getSaveFolder() { return saveFolder; }
    public void setSaveFolder(String saveFolder) { this.saveFolder = saveFolder; }
    public String getSaveName() { return saveName; }
    public void setSaveName(String saveName) { this.saveName = saveName; }
    public int getReplaceType() { return replaceType; }
    public void setReplaceType(int replaceType) { this.replaceType = replaceType; }
    public int getBatchReplaceType() { return batchReplaceType; }
    public void setBatchReplaceType(int batchReplaceType) { this.batchReplaceType = batchReplaceType; }
    public int getProgerss() { return progerss; }
    public void setProgerss(int progerss) { this.progerss = progerss; }
}
