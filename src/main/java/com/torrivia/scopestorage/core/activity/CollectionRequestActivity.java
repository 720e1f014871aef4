/*
 * Shows a dialog of the media collections a static CollectionRequest allows, then turns the user's
 * choice into a Uri passed to the request's callback. The caller must store the request with
 * setRequest before the activity starts, and onCreate finishes at once if none is set. The
 * picture, audio, video and download buttons either hand back the collection Uri or, for a create
 * request, the Uri returned by the matching MediaCollections create call. The "other" path, and
 * any request with no collection types, uses the system document picker, whose answer arrives in
 * onActivityResult.
 */
package com.torrivia.scopestorage.core.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.torrivia.scopestorage.core.R;
import com.zaldator.m18mobile.CollectionRequest;
import com.zaldator.m18mobile.CollectionType;
import com.zaldator.m18mobile.MediaCollections;
import com.zaldator.m18mobile.MediaUris;
import com.zaldator.m18mobile.MimeTypes;
import com.zaldator.m18mobile.RequestDialog;

public class CollectionRequestActivity extends Activity {
  /**
   * Built only in showCollectionDialog, so it stays null when the request has no collection types
   * and chooseOther runs directly.
   */
  public RequestDialog dialog;

  /**
   * Set by the caller before launch and shared across launches; every method reads the request
   * from here rather than from intent extras.
   */
  @SuppressLint("StaticFieldLeak") public static CollectionRequest request;

  /**
   * Any dismissal, whether from a choose button or a cancel, ends the activity, so the choose
   * methods need no finish call of their own.
   */
  private void onDialogDismissed(DialogInterface dialogInterface) {
    finish();
  }

  public static void setRequest(CollectionRequest request) {
    CollectionRequestActivity.request = request;
  }

  public final void showCollectionDialog() {
    // With no type list the dialog is skipped and the document picker opens straight away, with no
    // View because nothing was clicked.
    if (request.getCollectionTypes() == null) {
      chooseOther(null);
      return;
    }
    View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_collections, null);
    // Only rows for listed types are made visible; a type listed twice just sets the same row
    // visible again.
    for (CollectionType type : request.getCollectionTypes()) {
      switch (type) {
        case AUDIO:
          rootView.findViewById(R.id.icon_audio).setVisibility(View.VISIBLE);
          rootView.findViewById(R.id.tv_audio).setVisibility(View.VISIBLE);
          break;
        case PICTURE:
          rootView.findViewById(R.id.icon_picture).setVisibility(View.VISIBLE);
          rootView.findViewById(R.id.tv_picture).setVisibility(View.VISIBLE);
          break;
        case VIDEO:
          rootView.findViewById(R.id.icon_video).setVisibility(View.VISIBLE);
          rootView.findViewById(R.id.tv_video).setVisibility(View.VISIBLE);
          break;
        case DOWNLOAD:
          // The download row appears only when MediaUris reports scoped storage, so a DOWNLOAD
          // entry shows nothing otherwise.
          if (MediaUris.isScopedStorage()) {
            rootView.findViewById(R.id.icon_download).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_download).setVisibility(View.VISIBLE);
          }
          break;
        case OTHER:
          rootView.findViewById(R.id.icon_other).setVisibility(View.VISIBLE);
          rootView.findViewById(R.id.tv_other).setVisibility(View.VISIBLE);
          break;
        default:
          break;
      }
    }
    dialog = new RequestDialog(this);
    dialog.setContentView(rootView);
    dialog.show();
    dialog.setOnDismissListener(this::onDialogDismissed);
  }

  @RequiresApi(api = Build.VERSION_CODES.Q)
  public void chooseDownload(View view) {
    Uri contentUri = MediaUris.getFilesContentUri();
    // A create request delivers the Uri MediaCollections returns for the requested file name;
    // otherwise the caller gets the whole collection Uri fetched above.
    if (request.isCreate()) {
      deliverResult(MediaCollections.createDownload(this, request.getFileName()));
    }
    else {
      deliverResult(contentUri);
    }
    // Dismissing fires onDialogDismissed, which finishes the activity after the result has already
    // been delivered.
    dialog.dismiss();
  }

  public void choosePicture(View view) {
    Uri contentUri = MediaUris.getImageContentUri();
    if (request.isCreate()) {
      deliverResult(MediaCollections.createPicture(this, request.getFileName()));
    }
    else {
      deliverResult(contentUri);
    }
    dialog.dismiss();
  }

  public void chooseAudio(View view) {
    Uri contentUri = MediaUris.getAudioContentUri();
    if (request.isCreate()) {
      deliverResult(MediaCollections.createAudio(this, request.getFileName()));
    }
    else {
      deliverResult(contentUri);
    }
    dialog.dismiss();
  }

  public void chooseVideo(View view) {
    Uri contentUri = MediaUris.getVideoContentUri();
    if (request.isCreate()) {
      deliverResult(MediaCollections.createVideo(this, request.getFileName()));
    }
    else {
      deliverResult(contentUri);
    }
    dialog.dismiss();
  }

  public void chooseOther(View view) {
    Intent intent;
    // Creating asks the picker for a new document titled with the requested file name and typed
    // from it; opening asks for a whole directory tree with read access.
    if (request.isCreate()) {
      intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      intent.setType(MimeTypes.getMimeType(request.getFileName()));
      intent.putExtra(Intent.EXTRA_TITLE, request.getFileName());
    }
    else {
      intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // EXTRA_INITIAL_URI is used only from Android O (API 26) up, so older versions open at the
      // picker's default location.
      if (request.getInitialUri() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, request.getInitialUri());
      }
    }
    startActivityForResult(intent, 0x101);
  }

  public final void deliverResult(Uri contentUri) {
    // With no callback the Uri is dropped without notice.
    if (request.getCallback() != null) {
      request.getCallback().onResult(contentUri);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Only a successful pick that returns data reaches the callback; a cancel delivers nothing,
    // and the activity finishes either way.
    if (requestCode == 0x101 && resultCode == RESULT_OK && data != null) {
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
    showCollectionDialog();
  }
}
