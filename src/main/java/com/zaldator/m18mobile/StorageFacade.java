/*
 * Static entry points over the scoped-storage helpers, each forwarding to FileStorage,
 * MediaStorage, ContentUtils, StorageUtils or MimeUtils. The four save methods differ only in the
 * StorageCategory they pass to saveWithCategory. The image, audio and video checks compare against
 * the MIME value that MimeUtils gives for a file name.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.net.Uri;

import com.torrivia.scopestorage.core.bean.Content;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class StorageFacade {
  public static FileStorage createFileStorage(Context context) {
    return new FileStorage(context);
  }

  public static MediaStorage createMediaStorage(Context context) {
    return new MediaStorage(context);
  }

  /** A pick of one document through the system picker. */
  public static UriSelectRequest newSelectRequest(Context context) {
    return new UriSelectRequest(context);
  }

  public static Content getContent(Context context, Uri uri) {
    return ContentUtils.getContent(context, uri);
  }

  public static Uri getFileUri(Context context, String authority, File file) {
    return StorageUtils.getUriForFile(context, authority, file);
  }

  /**
   * The order matters: image is checked before audio and audio before video, and every result ends
   * with DOWNLOAD then OTHER. For example, a name classed as video gives VIDEO, DOWNLOAD, OTHER,
   * and a name matching none gives only DOWNLOAD, OTHER.
   */
  public static FileType[] getFileTypes(String fileName) {
    if (isImage(fileName)) {
      return new FileType[] { FileType.PICTURE, FileType.DOWNLOAD, FileType.OTHER };
    }
    if (isAudio(fileName)) {
      return new FileType[] { FileType.AUDIO, FileType.DOWNLOAD, FileType.OTHER };
    }
    if (isVideo(fileName)) {
      return new FileType[] { FileType.VIDEO, FileType.DOWNLOAD, FileType.OTHER };
    }
    return new FileType[] { FileType.DOWNLOAD, FileType.OTHER };
  }

  public static String getMimePrefix(String name) {
    return MimeUtils.getMimeType(name);
  }

  public static Content importContent(Context context, InputStream inputStream, Uri contentRef)
      throws IOException {
    // Writes the stream into the given content reference first, then reads its Content details
    // back from the same Uri.
    ContentUtils.writeContent(context, inputStream, contentRef);
    return ContentUtils.getContent(context, contentRef);
  }

  public static File saveDocument(Context context, InputStream inputStream, String name)
      throws IOException {
    return saveWithCategory(context, inputStream, name, StorageCategory.DOCUMENT);
  }

  public static File saveDownload(Context context, InputStream inputStream, String name)
      throws IOException {
    return saveWithCategory(context, inputStream, name, StorageCategory.DOWNLOAD);
  }

  public static File saveFile(Context context, InputStream inputStream, String name)
      throws IOException {
    return saveWithCategory(context, inputStream, name, StorageCategory.FILE);
  }

  public static File savePicture(Context context, InputStream inputStream, String name)
      throws IOException {
    return saveWithCategory(context, inputStream, name, StorageCategory.PICTURE);
  }

  /**
   * All four save helpers pass through here.
   */
  public static File saveWithCategory(Context context, InputStream inputStream, String name,
      StorageCategory category)
      throws IOException {
    return StorageUtils.saveFile(context, category, inputStream, name);
  }

  public static boolean isAudio(String name) {
    // True when the MIME value is the word "audio" itself or a leading part of it.
    return "audio".startsWith(getMimePrefix(name));
  }

  public static boolean isImage(String name) {
    return "image".startsWith(getMimePrefix(name));
  }

  public static boolean isVideo(String name) {
    return "video".startsWith(getMimePrefix(name));
  }
}
