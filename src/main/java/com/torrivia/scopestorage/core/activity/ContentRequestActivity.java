/*
 * Opens the system single-document picker as soon as it starts, set up from a static
 * ContentRequest, and passes the chosen document's Uri to the request's callback. The caller must
 * store the request with setRequest first, and onCreate finishes at once if none is set.
 * launchOpenDocument builds the picker intent from the request's MIME settings and an optional
 * starting location, and onActivityResult delivers the result and then finishes. The choose
 * methods reuse launchOpenDocument with a media collection Uri as the starting location.
 */
package com.torrivia.scopestorage.core.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.zaldator.m18mobile.ContentRequest;
import androidx.documentfile.provider.DocumentFile;
import com.zaldator.m18mobile.MediaUris;
import com.zaldator.m18mobile.RequestDialog;

public class ContentRequestActivity extends Activity {
  public RequestDialog dialog;

  /**
   * Set by the caller before launch; every method reads the request from here.
   */
  @SuppressLint("StaticFieldLeak") public static ContentRequest request;

  public static void setRequest(ContentRequest request) {
    ContentRequestActivity.request = request;
  }

  public final void startRequest() {
    launchOpenDocument(request.getInitialUri());
  }

  public final void deliverResult(Uri contentUri) {
    if (request.getCallback() != null) {
      request.getCallback().onResult(contentUri);
    }
  }

  public final void launchOpenDocument(Uri initUri) {
    Intent openDocumentIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    openDocumentIntent.addCategory(Intent.CATEGORY_OPENABLE);
    // A single MIME type filters the picker; without one every type is allowed.
    if (request.getMimeType() != null) {
      openDocumentIntent.setType(request.getMimeType());
    }
    else {
      openDocumentIntent.setType("*/*");
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && request.getMimeTypes() != null) {
      openDocumentIntent.setType("*/*");
      openDocumentIntent.putExtra(Intent.EXTRA_MIME_TYPES, request.getMimeTypes());
    }
    // The starting location is passed only from Android O (API 26) up.
    if (initUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      openDocumentIntent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initUri);
    }
    // 0x1010 (4112) is the code onActivityResult checks for.
    startActivityForResult(openDocumentIntent, 0x1010);
  }

  @RequiresApi(api = Build.VERSION_CODES.Q)
  public void chooseDownload(View view) {
    Uri contentUri = MediaUris.getFilesContentUri();
    // The media collection Uri is passed through DocumentFile before being handed to the
    // picker.
    Uri targetUri = DocumentFile.fromSingleUri(this, contentUri).getUri();
    launchOpenDocument(targetUri);
    dialog.hide();
  }

  public void choosePicture(View view) {
    Uri contentUri = MediaUris.getImageContentUri();
    Uri targetUri = DocumentFile.fromSingleUri(this, contentUri).getUri();
    launchOpenDocument(targetUri);
    dialog.hide();
  }

  public void chooseAudio(View view) {
    Uri contentUri = MediaUris.getAudioContentUri();
    Uri targetUri = DocumentFile.fromSingleUri(this, contentUri).getUri();
    launchOpenDocument(targetUri);
    dialog.hide();
  }

  public void chooseVideo(View view) {
    Uri contentUri = MediaUris.getVideoContentUri();
    Uri targetUri = DocumentFile.fromSingleUri(this, contentUri).getUri();
    launchOpenDocument(targetUri);
    dialog.hide();
  }

  /**
   * No starting location, so the picker opens wherever it defaults to.
   */
  public void chooseOther(View view) {
    launchOpenDocument(null);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Only a successful result with data reaches the callback; the activity finishes whether or
    // not anything was picked.
    if (requestCode == 0x1010 && resultCode == RESULT_OK && data != null) {
      deliverResult(data.getData());
    }
    finish();
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (request == null) {
      finish();
      return;
    }
    startRequest();
  }
}
