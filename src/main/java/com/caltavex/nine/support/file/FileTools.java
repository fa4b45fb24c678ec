/*
 * Static helpers for the app's file storage. They create a working folder under the internal files
 * directory and under external storage, copy and delete files, and read free space through StatFs.
 * createDirectories fills PHONE_DIR and SDCARD_DIR, which clearDirectories reads afterwards, so it
 * must run first. Otherwise the null path makes new File throw, the exception is caught, and
 * nothing is deleted. Each external-storage step is gated by sdCardAvailable. Errors are caught
 * and printed, and the boolean results report them to the caller.
 */
package com.caltavex.nine.support.file;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileTools
{
    /**
     * Chunk size for copyFile reads is 20,480 bytes. A 50,000-byte file takes reads of 20,480,
     * 20,480 and 9,040 bytes before read returns -1.
     */
    public static final int FILE_INPUTSTREAM_BUFFER_SIZE = 1024 * 20; // 20K
    /**
     * Null until createDirectories assigns it. The value ends with a slash, so file names can be
     * appended directly.
     */
    public static String PHONE_DIR = null;
    public static String SDCARD_DIR = null;
    
    public static boolean sdCardAvailable()
    {
        boolean ret = false;
        
        String status = Environment.getExternalStorageState();
        // Only the MEDIA_MOUNTED state counts as available; a read-only mount is a different state
        // and yields false.
        if (status.equals(Environment.MEDIA_MOUNTED))
        {
            ret = true;
        }
        
        return ret;
    }
    
    public static Uri getFileUri(String path)
    {
        Uri uri = null;
        // A null path yields a null Uri. Otherwise Uri.fromFile builds a file Uri whether or not
        // the file exists.
        if (null != path)
        {
            File file = new File(path);
            if (null != file)
            {
                uri = Uri.fromFile(file);
            }
        }
        
        return uri;
    }
    
    public static void createDirectories(Context context)
    {
        String phoneRootDir = context.getFilesDir().getAbsolutePath();
        String sdcardRootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        PHONE_DIR = phoneRootDir + "/taotaosou/";
        // SDCARD_DIR is assigned even when no card is mounted; only the folder creation below is
        // gated.
        SDCARD_DIR = sdcardRootDir + "/taotaosou/";
        
        // Create directory in phone.
        createFolder(PHONE_DIR);
        
        // Create directory in sd card.
        if (FileTools.sdCardAvailable())
        {
            createFolder(SDCARD_DIR);
        }
    }
    
    public static void clearDirectories(Context context)
    {
        // These suffixes are the entries to keep, because deleteFolderFilesWithFilter removes
        // everything else: "a.temp" survives and "a.jpg" is deleted.
        String[] filter = new String[]
        {".temp", };
        
        // 清理手机端使用过的缓存
        deleteFolderFilesWithFilter(PHONE_DIR, filter);
        
        // 清理SD卡中使用过的缓存，只有SD卡有效时才进行删除
        if (FileTools.sdCardAvailable())
        {
            deleteFolderFilesWithFilter(SDCARD_DIR, filter);
        }
    }
    
    public static boolean copyFile(String oldPath, String newPath)
    {
        boolean ret = false;
        
        FileInputStream inStream = null;
        FileOutputStream fs = null;
        
        try
        {
            File oldfile = new File(oldPath);
            
            // If new file exists, delete it first.
            File newFile = new File(newPath);
            // The target is removed before the source is checked, so a missing source still
            // deletes an existing target and returns false.
            if (newFile.exists())
            {
                deleteFile(newPath);
            }
            
            if (oldfile.exists())
            {
                inStream = new FileInputStream(oldPath);
                fs = new FileOutputStream(newPath);
                
                byte[] buffer = new byte[FILE_INPUTSTREAM_BUFFER_SIZE];
                int length;
                // read can return fewer bytes than the buffer holds; writing exactly length bytes
                // keeps the final partial chunk from carrying stale buffer data.
                while ((length = inStream.read(buffer, 0, buffer.length)) != -1)
                {
                    fs.write(buffer, 0, length);
                }
                // Set only after the whole loop completes. An IOException mid-copy leaves ret
                // false and a partial target file behind.
                ret = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be flushed and closed.
            if (null != inStream)
            {
                try
                {
                    inStream.close();
                }
                catch (Exception e2)
                {
                    e2.printStackTrace();
                }
            }
            
            if (null != fs)
            {
                try
                {
                    fs.flush();
                    fs.close();
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }
        }
        
        return ret;
    }
    
    /**
     * Copies only the top-level entries of oldPath, one copyFile each, without recursing. mkdir
     * needs the parent of newPath to exist. If oldPath is not a directory, list() returns null and
     * the loop throws, which is caught. Returns true only when every entry was copied.
     */
    public static boolean copyFolder(String oldPath, String newPath)
    {
        boolean ret = false;
        
        try
        {
            File newFolder = new File(newPath);
            if (!newFolder.exists())
            {
                newFolder.mkdir();
            }
            File oldFolder = new File(oldPath);
            String[] fileList = oldFolder.list();
            ret = true;
            for (String fileName : fileList)
            {
                String oPath = oldPath + File.separator + fileName;
                String nPath = newPath + File.separator + fileName;
                
                // copyFile is evaluated first in the &&, so every entry is still attempted after
                // an earlier failure. For example, results true, false, true give false.
                ret = copyFile(oPath, nPath) && ret;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ret = false;
        }
        
        return ret;
    }
    
    public static boolean deleteFile(String filename)
    {
        boolean ret = false;
        
        try
        {
            File file = new File(filename);
            if (file.exists())
            {
                file.delete();
            }
            
            // Returns true whenever no exception is thrown, including when the file was absent or
            // delete() returned false, as it does for a non-empty directory.
            ret = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return ret;
    }
    
    /**
     * Deletes only the direct entries, through deleteFile. A missing path counts as success. If
     * path names a plain file, list() returns null, the loop throws, and the catch makes the
     * result false.
     */
    public static boolean deleteFolderFiles(String path)
    {
        boolean ret = false;
        
        try
        {
            File file = new File(path);
            if (file.exists())
            {
                String[] fileList = file.list();
                for (String pathInner : fileList)
                {
                    deleteFile(path + File.separator + pathInner);
                }
            }
            
            ret = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return ret;
    }
    
    // Deletes the entries whose names end with none of the filter suffixes.
    public static boolean deleteFolderFilesWithFilter(String path, String[] filter)
    {
        boolean ret = false;
        
        try
        {
            File file = new File(path);
            if (file.exists())
            {
                String[] fileList = file.list();
                for (String pathInner : fileList)
                {
                    boolean isInFilter = false;
                    // An entry is kept as soon as any suffix matches. With an empty filter array
                    // nothing matches, so every entry is deleted.
                    for (String filterStr : filter)
                    {
                        if (pathInner.endsWith(filterStr))
                        {
                            isInFilter = true;
                            break;
                        }
                    }
                    
                    if (!isInFilter)
                    {
                        deleteFile(path + File.separator + pathInner);
                    }
                }
            }
            
            ret = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return ret;
    }
    
    public static boolean createFolder(String path)
    {
        boolean ret = false;
        
        try
        {
            File file = new File(path);
            if (!file.exists())
            {
                // mkdirs also creates missing parent folders; true here only means no exception
                // occurred.
                file.mkdirs();
            }
            
            ret = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return ret;
    }
    
    public static void renameFile(String oldname, String newname)
    {
        File oldf = new File(oldname);
        File newf = new File(newname);
        if (oldf.exists())
        {
            // A missing source does nothing, and the outcome of renameTo is not reported to the
            // caller.
            oldf.renameTo(newf);
        }
    }
    
    // Judge SD card contains enough space or not.
    public static boolean hasEnoughSpaceOnSDCard(long fileSize)
    {
        String sdcard;
        long Available;
        boolean ret = false;
        
        if (sdCardAvailable())
        {
            sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
            StatFs statFs = new StatFs(sdcard);
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            // Both factors are long, so large volumes do not overflow int: 1,000,000 blocks ×
            // 4,096 bytes = 4,096,000,000 bytes.
            Available = blocks * blockSize;
            
            // The comparison is strictly greater, so a file exactly equal to the free space
            // reports not enough. An unmounted card also gives false.
            ret = (Available > fileSize);
        }
        
        return ret;
    }
    
    // Judge phone contains enough space or not.
    public static boolean hasEnoughSpaceOnPhone(long fileSize)
    {
        String dataDir;
        long Available;
        boolean ret = false;
        
        dataDir = Environment.getDataDirectory().getAbsolutePath();
        StatFs statFs = new StatFs(dataDir);
        long blockSize = statFs.getBlockSize();
        long blocks = statFs.getAvailableBlocks();
        Available = blocks * blockSize;
        
        ret = (Available > fileSize);
        
        return ret;
    }
    
    // Get the available space of phone.
    public static long getAvailableSpaceOnPhone()
    {
        String dataDir;
        long Available;
        
        dataDir = Environment.getDataDirectory().getAbsolutePath();
        StatFs statFs = new StatFs(dataDir);
        long blockSize = statFs.getBlockSize();
        long blocks = statFs.getAvailableBlocks();
        Available = blocks * blockSize;
        
        return Available;
    }
    
    // Get the available space of SD card.
    public static long getAvailableSpaceOnSDCard()
    {
        // Stays 0 when storage is not mounted. ImageManager treats 0 as the signal to measure the
        // phone instead, so a mounted but completely full card falls back the same way.
        long Available = 0;
        String sdcard;
        
        if (sdCardAvailable())
        {
            sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
            StatFs statFs = new StatFs(sdcard);
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            Available = blocks * blockSize;
        }
        
        return Available;
    }
}
