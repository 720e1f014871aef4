/*
 * Abstract base for a remarks tab that lists footer settings in a RecyclerView through
 * TranRemarksAdapter and sends each edit to the SettingPresenter supplied by the subclass. Text
 * fields can open RichEditorActivity, and the saved HTML comes back as an HtmlSavedEvent on the
 * event bus. Images are picked with PictureSelector under request code 26 and tied back to their
 * field through pendingImageKey. Files come back through a StorageFacade callback that holds the
 * footer. refreshData chooses between an in-place refresh and a full data swap depending on
 * whether the presenter's list is the one already shown.
 */
package com.zaldator.m18erptrdg.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.imagepicker.bean.ImageItem;
import com.zaldator.m18base.custom.richEditor.RichEditorActivity;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.R2;
import com.zaldator.m18erptrdg.adapter.TranRemarksAdapter;
import com.zaldator.m18mobile.BaseFragment2;
import com.zaldator.m18mobile.ErrorInfo;
import com.zaldator.m18mobile.FooterView;
import com.zaldator.m18mobile.HtmlSavedEvent;
import com.zaldator.m18mobile.MediaImageEngine;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.zaldator.m18mobile.SettingPresenter;
import com.zaldator.m18mobile.StorageFacade;
import com.zaldator.m18mobile.UriSelectRequest;
import org.greenrobot.eventbus.ThreadMode;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public abstract class TranRemarksFragment extends BaseFragment2 implements FooterView {

    @BindView(R2.id.rv_remarks) public RecyclerView rvRemarks;

    public TranRemarksAdapter adapter;
    /**
     * Field name set by selectImage and cleared once a picked image has been stored. While it is
     * null, picker results are ignored.
     */
    public String pendingImageKey;

    @Override
    public int getLayoutId() {
        return R.layout.m18erptrdg_fragment_tran_remarks;
    }

    @Override
    public void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvRemarks.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.m18erptrdg_decoration_field));
        rvRemarks.addItemDecoration(decoration);

        // getPresenter is abstract and is called here, so a subclass must be able to return its
        // presenter by the time initViews runs.
        adapter = new TranRemarksAdapter(this, getPresenter(), null);
        adapter.bindToRecyclerView(rvRemarks);
        rvRemarks.setNestedScrollingEnabled(false);
        // Turning off change animations lets a single refreshed row redraw in place without the
        // crossfade.
        if (rvRemarks.getItemAnimator() != null) {
            ((SimpleItemAnimator) rvRemarks.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLookupSearchEvent(ErrorInfo info) {
        // Handles events aimed at this instance's hashCode or at target 1. Events with target 1
        // are therefore handled by every subscribed instance.
        if (info.getTargetId() == this.hashCode() || info.getTargetId() == 1L) {
            getPresenter().onLookupSearch(info);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 26 is the request code used by the media picker in selectImage
        if (requestCode == 26 && data != null && pendingImageKey != null) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            // Each picked LocalMedia is copied into an ImageItem. The path comes from getRealPath,
            // while the uri is parsed from getPath.
            ArrayList<ImageItem> images = new ArrayList<>();
            for (LocalMedia media : medias) {
                ImageItem item = new ImageItem();
                item.name = media.getFileName();
                item.path = media.getRealPath();
                item.addTime = media.getDateAddedTime();
                item.height = media.getHeight();
                item.width = media.getWidth();
                item.mimeType = media.getMimeType();
                item.size = media.getSize();
                item.uri = Uri.parse(media.getPath());
                images.add(item);
            }
            // Only the first picked item is stored.
            if (!images.isEmpty()) {
                ImageItem image = images.get(0);
                getPresenter().setImage(pendingImageKey, image);
                // Clearing the key stops a later picker result from overwriting the same field.
                pendingImageKey = null;
            }
        }
        // The superclass is called for every request code, including 26, so its own result
        // handling still runs.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refreshItem(AppSettingFooter footer) {
        adapter.refreshItem(footer);
    }

    @Override
    public void openRichEditor(AppSettingFooter footer) {
        Intent intent = new Intent(getContext(), RichEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fieldName", footer.getFieldName());
        bundle.putString("title", footer.getFieldLabel());
        // TextUtils.isEmpty treats null as empty, so the html extra is only sent when the footer
        // already has content.
        if (!TextUtils.isEmpty(footer.getdDesc())) {
            bundle.putString("html", footer.getdDesc());
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public abstract SettingPresenter getPresenter();

    @Override
    public void refreshData() {
        List<AppSettingFooter> footers = getPresenter().getFooters();
        // Compares by identity. If the presenter returns the same list instance the adapter holds,
        // only modified rows are refreshed; a new list or null is handed to setNewData.
        if (footers != null && footers == adapter.getData()) {
            adapter.refreshModifiedItems();
        } else {
            adapter.setNewData(footers);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSavedHtmlEvent(HtmlSavedEvent event) {
        String fieldName = event.getFieldName();
        // The footer is looked up by the field name from the event, and the saved HTML is passed
        // for both value arguments. The same footer is then looked up again to redraw its row.
        getPresenter().updateHtml(getPresenter().findFooter(fieldName), event.getHtml(), event.getHtml());
        this.refreshItem(getPresenter().findFooter(fieldName));
    }

    private void onFileSelected(AppSettingFooter footer, Uri result) {
        getPresenter().setAttachment(footer.getFieldName(),
                StorageFacade.getContent(context, result));
    }

    @Override
    public void selectFile(AppSettingFooter footer) {
        // The listener captures the footer, so the selected file's content is stored under that
        // footer's field name when the request completes.
        UriSelectRequest storage = StorageFacade.newSelectRequest(context);
        storage.setOnSelectedListener(result -> onFileSelected(footer, result));
        storage.start();
    }

    @Override
    public void selectImage(AppSettingFooter footer) {
        // The key is set before the picker opens so that onActivityResult knows which field the
        // image belongs to.
        pendingImageKey = footer.getFieldName();
        PictureSelectionModel pictureSelection = PictureSelector
                .create(this)
                .openGallery(PictureMimeType.ofImage());

        pictureSelection.imageEngine(MediaImageEngine.create());
        pictureSelection.isCamera(true);
        // Allows only one image, with the camera enabled. The request code 26 must match the check
        // in onActivityResult.
        pictureSelection.maxSelectNum(1);
        pictureSelection.forResult(26);
    }

}
