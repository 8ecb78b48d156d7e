package com.wd.imgPlayer;

/**
 * photo-loading for sliding logic
 * 
 */
public class PhotoHandle
{
    public PhotoHandle()
    {
    }
    
    /**
     * Loading currently does nothing.
     */
    public void startLoadPhoto()
    {
    }
}
