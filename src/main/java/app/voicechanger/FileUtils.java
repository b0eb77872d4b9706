/*
 * Builds non-clashing file paths, creates, deletes and renames files, and formats sizes and names
 * for display. Deleting and renaming use the file system or the MediaStore audio collection
 * depending on the Android version, finding the row whose _data column equals the path through
 * getAudioUriByPath. Those MediaStore branches need AbstractApplication.getApplication() to supply
 * the Context. uniqueFilePath, uniqueCopyPath and deleteFile test existence through fileExists.
 */
package app.voicechanger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

public class FileUtils {
  public static String uniqueFilePath(String dir, String fileName, String ext) {
    // Tries "<dir>/<fileName>.<ext>" first, then adds a bracketed counter until a free name is
    // found: with Take.wav and Take(1).wav present, fileName Take and ext wav yield
    // dir/Take(2).wav.
    String filePath = dir + "/" + fileName + "." + ext;
    int index = 0;
    while (fileExists(filePath)) {
      index++;
      filePath = dir + "/" + fileName + "(" + index + ")." + ext;
    }
    return filePath;
  }

  public static String uniqueCopyPath(String dir, String fileName, String ext) {
    String musicDir =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                .getAbsolutePath()
            + "/VoiceChanger";
    // fileName must contain an underscore, or lastIndexOf gives -1 and substring throws. The
    // counter goes in front of the last underscore, so "Hello_Robot" with ext wav is tried as
    // Hello01_Robot.wav, then Hello02_Robot.wav and so on, zero-padded up to 09 and plain from 10.
    String substring = fileName.substring(0, fileName.lastIndexOf("_"));
    String substring2 = fileName.substring(fileName.lastIndexOf("_"));
    String tempFilePath = musicDir + "/" + substring + "01" + substring2 + "." + ext;
    int index = 1;
    while (fileExists(tempFilePath)) {
      index++;
      tempFilePath =
          index < 10
              ? musicDir
                  + "/"
                  + substring
                  + "0"
                  + index
                  + substring2
                  + "."
                  + ext
              : musicDir
                  + "/"
                  + substring
                  + index
                  + substring2
                  + "."
                  + ext;
    }
    // Free names are searched in the VoiceChanger folder under Music, but the chosen name is
    // returned inside dir, e.g. dir/Hello02_Robot.wav.
    String changeDirectoryFile =
        dir + "/" + tempFilePath.substring(tempFilePath.lastIndexOf("/") + 1);
    return changeDirectoryFile;
  }

  public static File createFile(String filePath) {
    File file = new File(filePath);
    // The folder is made when missing (the recorder's first take goes into a new one).
    if (file.getParentFile() != null) {
      file.getParentFile().mkdirs();
    }
    // An existing file is deleted so the caller gets an empty file; a failed delete, a false
    // createNewFile or an exception is only logged, and the File is returned either way.
    if (file.exists() && !file.delete()) {
      Log.d("Lorvane", "FileUtils： createFile 删除文件失败！");
    }
    try {
      if (!file.createNewFile()) {
        Log.d("Lorvane", "FileUtils： createFile 创建文件失败！");
      }
    } catch (Exception e) {
      e.printStackTrace();
      Log.d("Lorvane", "FileUtils： createFile 创建文件失败！ -> " + e.toString());
    }
    return file;
  }

  /**
   * Returns false when the path does not exist. Below Android 11 the file is deleted directly.
   * From 11 on, the delete goes through the MediaStore row of the path, and a path with no row
   * deletes nothing.
   */
  public static boolean deleteFile(String filePath) {
    if (!fileExists(filePath)) {
      return false;
    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      return deleteLocalFile(filePath);
    } else {
      Uri uri = getAudioUriByPath(AbstractApplication.getApplication(), filePath);
      // The selection on _data narrows the delete to rows with exactly this path, also when uri is
      // the bare collection because no row was found.
      int deleteSum =
          AbstractApplication.getApplication()
              .getContentResolver()
              .delete(uri, "_data=?", new String[]{filePath});
      return deleteSum > 0;
    }
  }

  public static boolean deleteLocalFile(String filePath) {
    // Only a regular file is removed; a directory or a missing path returns false.
    File file = new File(filePath);
    if (file.exists() && file.isFile()) {
      return file.delete();
    }
    return false;
  }

  public static String formatFileSize(long fileSize) {
    // Units step by 1024: 512 gives "512.00B", 1536 gives "1.50 KB", 5242880 gives "5.00 MB"; the
    // #.00 pattern always prints two decimals, and only the byte unit has no space before it.
    DecimalFormat decimalFormat = new DecimalFormat("#.00");
    String fileSizeString = "";
    if (fileSize == 0) {
      return "0B";
    }
    if (fileSize < 1024) {
      fileSizeString = decimalFormat.format((double) fileSize) + "B";
    } else if (fileSize < 1048576) {
      fileSizeString = decimalFormat.format((double) fileSize / 1024) + " KB";
    } else if (fileSize < 1073741824) {
      fileSizeString = decimalFormat.format((double) fileSize / 1048576) + " MB";
    } else {
      fileSizeString = decimalFormat.format((double) fileSize / 1073741824) + " GB";
    }
    return fileSizeString;
  }

  public static Uri getAudioUriByPath(Context context, String path) {
    // The result is never null: the collection URI gets the first matching row's id appended, e.g.
    // .../audio/media/42, and stays bare when no row matches or the query throws.
    Uri result = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    Uri uri = Uri.parse(String.valueOf(result));
    Cursor cursor = null;
    try {
      cursor =
          context
              .getContentResolver()
              .query(result, new String[]{MediaStore.MediaColumns._ID}, "_data=?", new String[]{path}, null);
      if (cursor != null && cursor.moveToNext()) {
        int id = cursor.getInt(0);
        uri = Uri.withAppendedPath(uri, String.valueOf(id));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return uri;
  }

  /** The folder holding a file, or null for a bare name. */
  public static String getParentPath(String filePath) {
    return new File(filePath).getParent();
  }

  /** The last segment of a path: a folder's or a file's name. */
  public static String getFolderName(String path) {
    return new File(path).getName();
  }

  public static String getFileName(String filePath) {
    return new File(filePath).getName();
  }

  public static long getFileLength(String filePath) {
    // The size is what FileInputStream.available reports for a freshly opened file; a missing file
    // or any error gives 0.
    File file = new File(filePath);
    long fileLength = 0;
    if (file.exists()) {
      try {
        FileInputStream fis = null;
        fis = new FileInputStream(file);
        fileLength = fis.available();
        fis.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return fileLength;
  }

  public static boolean isFileExists(File file) {
    return file != null && file.exists();
  }

  public static boolean fileExists(String filePath) {
    // Any exception from building or probing the File, such as one for a null path, is reported as
    // not existing.
    try {
      File file = new File(filePath);
      if (!file.exists()) {
        return false;
      }
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public static boolean isValidFileName(String fileName) {
    // Rejects null, empty and any name holding one of the listed characters, the dot included, so
    // "my.take" fails and an extension must be added separately.
    if (TextUtils.isEmpty(fileName)) {
      return false;
    }
    if (fileName.contains("\\")
        || fileName.contains("/")
        || fileName.contains("?")
        || fileName.contains(":")
        || fileName.contains("*")
        || fileName.contains("<")
        || fileName.contains("\"")
        || fileName.contains(">")
        || fileName.contains("|")
        || fileName.contains(".")) {
      return false;
    }
    return true;
  }

  public static void ensureDirectory(String dir) {
    // mkdirs creates missing parents too; its result is not checked.
    File fileDirs = new File(dir);
    if (!fileDirs.exists()) {
      fileDirs.mkdirs();
    }
  }

  /**
   * newFileName is a bare name placed in the folder of filePath, which must contain a slash. A
   * plain rename is tried first. If it fails, below Android 10 a DocumentFile rename decides the
   * result, and from 10 on only the display name of the path's MediaStore row is updated. Any
   * exception gives false.
   */
  public static boolean renameFile(String filePath, String newFileName) {
    boolean isSuccess = false;
    try {
      File file = new File(filePath);
      String dir = filePath.substring(0, filePath.lastIndexOf("/"));
      File newFile = new File(dir + "/" + newFileName);
      if (file.renameTo(newFile)) {
        isSuccess = true;
      } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        isSuccess = DocumentFile.fromFile(file).renameTo(newFileName);
      } else {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, newFileName);
        int updateSum = 0;
        Uri uri = getAudioUriByPath(AbstractApplication.getApplication(), filePath);
        if (uri != null) {
          updateSum =
              AbstractApplication.getApplication()
                  .getContentResolver()
                  .update(uri, values, "_data=?", new String[]{filePath});
        }
        if (updateSum > 0) {
          isSuccess = true;
        }
      }
    } catch (Exception e) {
      isSuccess = false;
    }
    return isSuccess;
  }
}
