package com.zaldator.m18mobile;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaldator.m18base.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The attachment AttachFragment edits. init reads it from the fragment's arguments (the keys
 * below; keys it does not know, such as the record's ids, are kept); the fragment's edits go into
 * the setters. onSave refuses a password that was not typed the same twice, else posts
 * SavedEvent with the edited attachment under the same keys and leaves the fragment.
 */
public class AttachPresenter implements BasePresenter {
    public static final String FILE_NAME = "fileName";
    public static final String IMAGE_URL = "imageUrl";
    public static final String FILE_TYPE = "fileType";
    public static final String TITLE = "title";
    public static final String AUTHOR = "author";
    public static final String FILE_SIZE = "fileSize";
    public static final String UPLOAD_TIME = "uploadTime";
    public static final String TAGS = "tags";
    public static final String PASSWORD = "password";
    public static final String REMARKS = "remarks";

    /** The edited attachment, posted by onSave. */
    public static class SavedEvent {
        private final Bundle attachment;

        public SavedEvent(Bundle attachment) {
            this.attachment = attachment;
        }

        public Bundle getAttachment() {
            return attachment;
        }
    }

    private final BaseMobileFragment view;
    private Bundle attachment = new Bundle();
    private String fileName;
    private String imageUrl;
    private String fileType;
    private String title;
    private String author;
    private long fileSize;
    private String uploadTime;
    private String tags;
    private String password;
    private String passwordConfirm;
    private String remarks;

    public AttachPresenter(BaseMobileFragment view) {
        this.view = view;
    }

    @Override
    public void init(Bundle bundle) {
        attachment = new Bundle(bundle);
        fileName = bundle.getString(FILE_NAME, "");
        imageUrl = bundle.getString(IMAGE_URL, "");
        fileType = bundle.getString(FILE_TYPE, "");
        title = bundle.getString(TITLE, "");
        author = bundle.getString(AUTHOR, "");
        fileSize = bundle.getLong(FILE_SIZE);
        uploadTime = bundle.getString(UPLOAD_TIME, "");
        tags = bundle.getString(TAGS, "");
        password = bundle.getString(PASSWORD, "");
        // The saved password counts as confirmed until it is changed.
        passwordConfirm = password;
        remarks = bundle.getString(REMARKS, "");
    }

    /** False, with a message, when the two passwords differ. */
    public boolean onSave() {
        if (!TextUtils.equals(password, passwordConfirm)) {
            view.showToast(R.string.m18base_message_password_mismatch);
            return false;
        }
        Bundle saved = new Bundle(attachment);
        saved.putString(TITLE, title);
        saved.putString(AUTHOR, author);
        saved.putString(TAGS, tags);
        saved.putString(PASSWORD, password);
        saved.putString(REMARKS, remarks);
        EventBus.getDefault().post(new SavedEvent(saved));
        view.onBackPressed();
        return true;
    }

    public String getFileName() {
        return fileName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordConfirm() {
        return passwordConfirm;
    }

    public void setPasswordConfirm(String passwordConfirm) {
        this.passwordConfirm = passwordConfirm;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
