/*
 * Deletes single files or whole directory trees and reads text resources packaged under assets/.
 * delete() checks that the path exists, then hands regular files to deleteFile and everything else
 * to deleteDirectory. deleteDirectory recurses through deleteFile and itself depth first, then
 * removes the emptied directory. Each step prints its outcome to standard output and reports
 * failure as false rather than throwing.
 */
package com.vallaria.yoyoplat.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {
    
    /** 
    * 删除文件，可以是单个文件或文件夹 
    * @param fileName　待删除的文件名 
    * @return 文件删除成功返回true,否则返回false 
    */ 
    public static boolean delete(String fileName){ 
      File file = new File(fileName); 
      if(!file.exists()){ 
        System.out.println("删除文件失败:"+fileName+"不存在！"); 
        return false; 
      } 
      else{ 
        // Anything that exists but is not a regular file, such as a directory, is passed to
        // deleteDirectory.
        if(file.isFile()) 
          return deleteFile(fileName); 
        else 
          return deleteDirectory(fileName); 
      } 
    } 
    /** 
    * 删除单个文件 
    * @param fileName　待删除的文件名 
    * @return 文件删除成功返回true,否则返回false 
    */ 
    public static boolean deleteFile(String fileName){ 
      File file = new File(fileName); 
      if(file.exists() && file.isFile()){ 
        if(file.delete()){ 
          System.out.println("删除单个文件"+fileName+"成功！"); 
          return true; 
        } 
        else{ 
          System.out.println("删除单个文件"+fileName+"失败！"); 
          return false; 
        } 
      } 
      else{ 
        System.out.println("删除单个文件失败："+fileName+"不存在！"); 
        return false; 
      } 
    } 
    /** 
    * 删除目录及目录下的文件 
    * @param dir　待删除的目录 
    * @return 目录删除成功返回true,否则返回false 
    */ 
    public static boolean deleteDirectory(String dir){ 
      //如果dir不以文件分隔符结尾，自动添加文件分隔符 
      if(!dir.endsWith(File.separator)) 
        dir += File.separator; 
      File dirFile = new File(dir); 
      //如果dir对应的文件不存在，或者不是一个目录，则退出 
      if(!dirFile.exists() || !dirFile.isDirectory()){ 
        System.out.println("删除目录失败："+dir+"不存在！"); 
        return false; 
      } 
      boolean flag = true; 
      //删除文件夹下的所有文件(包括子目录) 
      File[] files = dirFile.listFiles(); 
      // The loop stops at the first child that cannot be removed, so later children stay in place
      // and the directory itself is kept.
      for(int i=0;i<files.length;i++){ 
        //删除子文件 
        if(files[i].isFile()){ 
          flag = deleteFile(files[i].getAbsolutePath()); 
          if(!flag) break; 
        } 
        //删除子目录 
        else if(files[i].isDirectory()){ 
          flag = deleteDirectory(files[i].getAbsolutePath()); 
          if(!flag) break; 
        } 
      } 
      if(!flag){ 
        System.out.println("删除目录失败！"); 
        return false; 
      } 
      //删除当前目录 
      if(dirFile.delete()){ 
        System.out.println("删除目录"+dir+"成功！"); 
        return true; 
      } 
      else{ 
        return false; 
      } 
    } 

    public static String readAssetText(Context context, String fileName){
        StringBuilder sb = new StringBuilder();
        InputStream inputStream = null;
        InputStreamReader reader = null;
        try {
            // The asset is looked up as a class-loader resource at "assets/" plus the name; when
            // it is missing the stream is null and the result is empty.
            inputStream = context.getClass().getClassLoader().getResourceAsStream("assets/" + fileName);
            String txt;
            LogUtil.logError("getJson is = " + inputStream);
            if (inputStream != null) {
                reader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(reader);
                // readLine drops line terminators, so lines "a" and "b" come back joined as "ab".
                while ((txt = bufferedReader.readLine()) != null) {
                    sb.append(txt);
                }
                bufferedReader.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing inputStream and reader here also covers the case where reading throws before
            // bufferedReader is closed above.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty string comes back both when the asset is missing and when reading fails before
        // any line.
        return sb.toString();
    }

}
