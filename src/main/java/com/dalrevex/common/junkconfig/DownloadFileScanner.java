/*
 * Reads the file system directly instead of MediaStore. It takes the first storage volume reported
 * by StorageManager2, resolves each relative path in ScanConfig.junkDirPaths against that volume,
 * and lists the immediate files of each folder that exists. Each visible regular file becomes a
 * FileInfo with path, size and modification time in seconds, the same shape the MediaStore queries
 * produce.
 */
package com.dalrevex.common.junkconfig;

import android.content.Context;

import com.dalrevex.common.bean.FileInfo;
import com.dalrevex.common.storage.SDVolume;
import com.dalrevex.common.storage.StorageManager2;
import com.dalrevex.clearmaster.utils.LogUtils2;

import java.io.File;
import java.util.ArrayList;

/**
 * 该类用于扫描下载目录下的文件。
 */
public class DownloadFileScanner {
    public ArrayList<FileInfo> scan(Context context){
        ArrayList<FileInfo> result = new ArrayList();
        ArrayList<File> fileArrayList = listDownloadRoots(context);
        for(int i=0; i<fileArrayList.size(); i++){
            File rootFile = fileArrayList.get(i);
            // listFiles returns null when the folder cannot be read or is not a directory, and
            // such roots are skipped.
            File[] filesArray = rootFile.listFiles();
            LogUtils2.logDebug(getClass().getSimpleName(), "getPath root:"+rootFile+" = "+(filesArray!=null?filesArray.toString():-1));
            if(filesArray!=null){
                for(File file : filesArray){
                    LogUtils2.logDebug(getClass().getSimpleName(), "getPath file:"+file);
                    // Hidden entries, whose names start with a dot, are left out.
                    if(file.getName().startsWith(".")){
                        continue;
                    }
                    // Subfolders are neither added nor entered, so only the top level of each root
                    // is scanned.
                    if(!file.isDirectory()){
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setmPath(file.getAbsolutePath());
                        fileInfo.setmSizeNum(file.length());
                        // File.lastModified is in milliseconds, and dividing by 1000 gives seconds
                        // to match MediaStore dates; 5000 ms becomes 5.
                        fileInfo.setModifyTime(file.lastModified() / 1000);
                        result.add(fileInfo);
                    }
                }
            }
        }
        LogUtils2.logDebug(getClass().getSimpleName(), "getPath:"+result.size());
        return result;
    }

    private ArrayList<File> listDownloadRoots(Context context){
        ArrayList<File> fileList = new ArrayList<>();

        StorageManager2 mStorageManager = StorageManager2.getInstance(context,false);
        ArrayList<SDVolume> mList = mStorageManager.getVolumeList(false);
        SDVolume downloadsRoot = null;
        // Only the first volume is used, and an empty volume list yields no roots and therefore an
        // empty scan.
        if (mList.size() > 0) {
            downloadsRoot = mList.get(0);
        }
        if(downloadsRoot == null){
            return fileList;
        }
        String downloadPach = downloadsRoot.getPath();
        LogUtils2.logDebug(getClass().getSimpleName(), "checkDownloadPathExists:"+downloadPach);

        for(int i=0; i<ScanConfig.junkDirPaths.size(); i++){
            File f = new File(downloadPach, ScanConfig.junkDirPaths.get(i));
            // Paths that do not exist on this volume are dropped here, so scan never tries to list
            // a missing folder.
            if(f.exists()){
                fileList.add(f);
            }
        }

        LogUtils2.logDebug(getClass().getSimpleName(), "checkDownloadPathExists fileList:"+fileList);
        return fileList;
    }
}
