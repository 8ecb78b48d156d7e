/*
 * Holds a file's path, name, local flag and type, and lets it pass between Android components as a
 * Parcelable. A Parcel is read back in sequence, so writeToParcel and the Parcel constructor must
 * handle the four fields in the same order. CREATOR is what the platform calls to rebuild single
 * instances and arrays.
 */
package com.wd.dlnaorcastcontrol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The file bean for push-handle file and dir
 */
public class PushFileBean implements Parcelable
{
    
    private String filePath;
    
    private String fileName;
    
    private boolean fileIsLocal;

    private int fileType;
    
    public PushFileBean()
    {
        super();
    }
    
    public PushFileBean(Parcel parcel)
    {
        this.filePath = parcel.readString();
        this.fileName = parcel.readString();
        // The boolean comes back from the single byte written by writeToParcel; any non-zero byte
        // reads as true.
        this.fileIsLocal = parcel.readByte() != 0;
        this.fileType = parcel.readInt();
    }
    
    public PushFileBean(String filePath, String fileName, boolean fileIsLocal, int fileType) {
        super();
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileIsLocal = fileIsLocal;
        this.fileType = fileType;
    }

    public int describeContents()
    {
        // Zero reports that the parcel holds no file descriptors.
        return 0;
    }
    
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(filePath);
        dest.writeString(fileName);
        // The flag is written as one byte: 1 for true and 0 for false.
        dest.writeByte((byte) (fileIsLocal ? 1 : 0));
        dest.writeInt(fileType);
    }
    
    public static final Parcelable.Creator<PushFileBean> CREATOR = new Parcelable.Creator<PushFileBean>()
    {
        public PushFileBean[] newArray(int size)
        {
            return new PushFileBean[size];
        }
        
        public PushFileBean createFromParcel(Parcel source)
        {
            return new PushFileBean(source);
        }
    };
    
    public String getFilePath()
    {
        return filePath;
    }
    
    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }
    
    public String getFileName()
    {
        return fileName;
    }
    
    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }
    
    public boolean isFileIsLocal()
    {
        return fileIsLocal;
    }
    
    public void setFileIsLocal(boolean fileIsLocal)
    {
        this.fileIsLocal = fileIsLocal;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
