/*
 * Tests the sales order's other-info tab on a form opened through its route. setUp logs in, starts
 * SalesOrderActivity, waits for the tabs and moves to the third page, where OtherInfoFragment
 * lists one row per footer field. The first test picks a salesman through the lookup, sets HTML
 * through an HtmlSavedEvent and types an address. The second picks a document through
 * ContentRequestActivity and a picture through the media picker, and each one is uploaded to the
 * server's file table. Both tests then call saveOrder, which adds the customer and a line the
 * server needs, and check the stored remark part. The field helper lays out the list before it
 * fetches a row view.
 */
package com.zaldator.m18erptrdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.torrivia.scopestorage.core.activity.ContentRequestActivity;
import com.zaldator.m18base.custom.field.charEditorField.CharEditorField;
import com.zaldator.m18base.custom.field.fileField.FileField;
import com.zaldator.m18base.custom.field.htmlField.HtmlField;
import com.zaldator.m18base.custom.field.imageField.ImageField;
import com.zaldator.m18base.custom.field.lookupField.LookupField;
import com.zaldator.m18base.custom.richEditor.RichEditorActivity;
import com.zaldator.m18base.fragment.SearchFragment;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.activity.SalesOrderActivity;
import com.zaldator.m18erptrdg.fragment.SalesOrderFragment;
import com.zaldator.m18mobile.ActivityCleaner;
import com.zaldator.m18mobile.DialogRequest;
import com.zaldator.m18mobile.ErrorInfo;
import com.zaldator.m18mobile.HtmlSavedEvent;
import com.zaldator.m18mobile.OtherInfoFragment;
import com.zaldator.m18mobile.SalesOrderModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stub.erp.ErpServer;

/**
 * The sales order's other-info tab, on the form opened by its route, against the stand-in: a lookup
 * field's pick, the rich editor's HTML, an uploaded file and an uploaded picture fill their fields,
 * and the saved order carries them.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherInfoActionsTest {

    private ErpServer server;
    private SalesOrderActivity activity;
    private SalesOrderFragment form;
    /**
     * Set in setUp only after the pager has moved to the other-info page.
     */
    private OtherInfoFragment tab;

    @Before
    public void setUp() throws Exception {
        server = TrdgTestSupport.startAndLogIn();
        Intent intent = TrdgTestSupport.routeIntentFromHome(ModuleNode.SALES_ORDER);
        activity = Robolectric.buildActivity(SalesOrderActivity.class, intent).setup().get();
        form = TrdgTestSupport.fragment(activity, SalesOrderFragment.class);
        // Waits for tabsReady before changing page and reading otherInfoFragment.
        TrdgTestSupport.waitFor(() -> form.tabsReady);
        // Index 2 is the other-info page; the idle after it lets the pager create that page.
        form.viewPager.setCurrentItem(2);
        tab = form.otherInfoFragment;
        idle();
    }

    @After
    public void tearDown() {
        // The picker request is held statically, so it is cleared to keep one test's request from
        // reaching the next.
        ContentRequestActivity.setRequest(null);
        TrdgTestSupport.stop(server);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SalesOrderModel model() {
        // The form's values, footers and lines are held in this config object, and the asserts
        // read from it rather than from the views.
        return activity.getConfig(SalesOrderModel.class);
    }

    /** The row view of an other-info field; the list is laid out tall enough to hold every row, as its enclosing scroll does. */
    @SuppressWarnings("unchecked")
    private <V> V field(String fieldName, int viewId) {
        // The row's position is where the field's footer sits in the adapter data.
        int position = tab.adapter.getData().indexOf(model().getFooter(fieldName));
        tab.rvRemarks.measure(0, 0);
        // A 1080 by 4000 layout leaves room for every row, so each position has a bound view; it
        // is redone on each call because the rows may have changed since.
        tab.rvRemarks.layout(0, 0, 1080, 4000);
        // The cast to the caller's type is unchecked, so a wrong view id or type only fails where
        // the result is used.
        return (V) tab.adapter.getViewByPosition(position, viewId);
    }

    /** A customer and a line, so the server takes the order; then the order is saved and its stored remark part returned. */
    private JSONObject saveOrder() throws Exception {
        // Customer id 1, code C001, posted as an ErrorInfo tagged with the form's hashCode; the
        // wait below shows the form takes it as the customer pick.
        LookupResult customer = new LookupResult();
        customer.setStId(1L);
        customer.setStCode("C001");
        customer.setStDesc("Golden Harbour Ltd");
        EventBus.getDefault().post(new ErrorInfo(form.hashCode(), "mainso.cusId", customer));
        TrdgTestSupport.waitFor(() -> "C001".equals(model().getOrderMain().getCliCode()));
        LookupResult product = new LookupResult();
        product.setStId(1L);
        // The product pick comes the same way, as a DialogRequest for sot.proId with one result;
        // the list is copied into an ArrayList so it can be changed.
        EventBus.getDefault().post(new DialogRequest(form.hashCode(), "sot.proId", new ArrayList<>(List.of(product))));
        TrdgTestSupport.waitFor(() -> model().getFooterItems().size() == 1);
        // Quantity 2 gives the line an amount above zero, and the wait checks that before saving.
        form.footerFragment.presenter.updateQty(model().getFooterItems().get(0), 2);
        TrdgTestSupport.waitFor(() -> model().getFooterItems().get(0).getAmt() > 0);
        // The count before saving is the index of the new row: with n rows stored, the saved order
        // is row n.
        int docs = server.table("doc").size();
        form.getPresenter().save();
        TrdgTestSupport.waitFor(() -> server.table("doc").size() == docs + 1);
        // Only the remark part is returned, where the other-info fields are stored under their
        // field names.
        return server.table("doc").getJSONObject(docs).getJSONObject("remark");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLookupPickAndTheRichEditorsHtmlFillTheirFieldsAndAreSaved() throws Exception {
        // The salesman lookup lists the server's staff; a pick fills the field.
        LookupField salesman = field("mainso.manId", R.id.field_lookup);
        // The arrow opens the lookup's SearchFragment, and the idle lets it be added.
        salesman.ivArrow.performClick();
        idle();
        SearchFragment<LookupResult> search = null;
        // If several added SearchFragments are listed, the last one is kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment && f.isAdded()) search = (SearchFragment<LookupResult>) f;
        }
        assertNotNull(search);
        SearchFragment<LookupResult> lookup = search;
        TrdgTestSupport.waitFor(() -> !lookup.srlRefresh.isRefreshing() && !lookup.adapter.getData().isEmpty());
        int row = -1;
        // Finds the position of staff S002; if it appears more than once, the last match wins.
        for (int i = 0; i < lookup.adapter.getData().size(); i++) {
            if ("S002".equals(lookup.adapter.getData().get(i).getStCode())) row = i;
        }
        // The key id is read before the tap so the field's value can be compared with it.
        long staffId = lookup.adapter.getData().get(row).getKeyId();
        // Clicks the row's own view so the adapter's click handling runs.
        lookup.rvSearch.getLayoutManager().findViewByPosition(row).performClick();
        // The footer's value becomes the staff id as a Long, and the values map holds it under the
        // same field name.
        TrdgTestSupport.waitFor(() -> Long.valueOf(staffId).equals(model().getFooter("mainso.manId").getValue()));
        assertEquals(staffId, model().getValues().get("mainso.manId"));
        // The field shows the footer's description rather than the id.
        assertEquals(model().getFooter("mainso.manId").getDDesc(),
                ((LookupField) field("mainso.manId", R.id.field_lookup)).getValue());

        // The HTML field opens the rich editor with its text; the editor's saved HTML sets it.
        HtmlField remarks = field("remso.remarks", R.id.field_html);
        remarks.htvValue.editButton.performClick();
        // getNextStartedActivity removes the intent it returns, so the intent can only be read
        // once.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(RichEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("remso.remarks", editor.getStringExtra("fieldName"));
        // Instead of driving the editor, its saved event is posted with the same field name, which
        // routes the HTML to this field.
        EventBus.getDefault().post(new HtmlSavedEvent("remso.remarks", "<p>Deliver <b>before noon</b></p>", 0));
        idle();
        assertEquals("<p>Deliver <b>before noon</b></p>", ((HtmlField) field("remso.remarks", R.id.field_html)).getHtml());

        // The ship-to address is typed in whole.
        ((CharEditorField) field("remso.shipAd1", R.id.field_char_editor)).metContent.setText("Pier 4, Kwai Chung");
        // Typing alone updates the values map, with no separate confirm step.
        assertEquals("Pier 4, Kwai Chung", model().getValues().get("remso.shipAd1"));

        // The save comes last so the order carries the salesman, the HTML and the address
        // together.
        JSONObject saved = saveOrder();
        assertEquals(staffId, saved.getLongValue("mainso.manId"));
        assertEquals("<p>Deliver <b>before noon</b></p>", saved.getString("remso.remarks"));
    }

    @Test
    public void aPickedFileAndAPickedPictureAreUploadedShownAndSaved() throws Exception {
        // The file field opens the document picker; the picked document is uploaded and its name shown.
        File doc = new File(activity.getCacheDir(), "terms.txt");
        // The file goes into the cache dir and gets a content URI from the app's FileProvider
        // authority, which is the form the picker's result takes.
        Files.write(doc.toPath(), "Net 30".getBytes(StandardCharsets.UTF_8));
        Uri docUri = FileProvider.getUriForFile(activity, ActivityCleaner.getAuthority(), doc);
        ((FileField) field("remso.attachment", R.id.field_file)).ivFolder.performClick();
        // The folder button starts ContentRequestActivity, which in turn starts the system picker
        // for a result.
        Intent pickerIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentRequestActivity.class.getName(), pickerIntent.getComponent().getClassName());
        // The picker activity is built from the captured intent so it gets the request; its own
        // started intent is then answered with the document URI.
        ContentRequestActivity picker = Robolectric.buildActivity(ContentRequestActivity.class, pickerIntent).setup().get();
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(docUri));
        // Waits for both the upload's Long file id in the values and the file name shown in the
        // row.
        TrdgTestSupport.waitFor(() -> model().getValues().get("remso.attachment") instanceof Long
                && "terms.txt".equals(((FileField) field("remso.attachment", R.id.field_file)).fileName));
        long fileId = (Long) model().getValues().get("remso.attachment");
        // The stored file is found by that id, and its bytes must be the text written above.
        JSONObject stored = server.table("file").stream().map(o -> (JSONObject) o)
                .filter(f -> f.getLongValue("id") == fileId).findFirst().get();
        assertEquals("terms.txt", stored.getString("name"));
        assertEquals("Net 30", new String(stored.getBytes("bytes"), StandardCharsets.UTF_8));

        // The image field opens the media picker; the picture it delivers is uploaded and shown by its code.
        File photo = new File(activity.getCacheDir(), "shelf.png");
        // The check is on the upload's stored name and the code it returns, not on the image's
        // content.
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        Uri photoUri = FileProvider.getUriForFile(activity, ActivityCleaner.getAuthority(), photo);
        ((ImageField) field("remso.photo", R.id.field_image)).ivFolder.performClick();
        // The image button starts an ACTION_GET_CONTENT activity for a result, and the reply is
        // built with PictureSelector.putIntoResult so the field reads it as a media pick.
        ShadowActivity.IntentForResult media = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, media.intent.getAction());
        shadowOf(activity).receiveResult(media.intent, Activity.RESULT_OK, PictureSelector.putIntoResult(List.of(
                new LocalMedia(photoUri.toString(), photo.getPath(), "shelf.png", "image/png", 4, 8, 8, 0))));
        // A picture's value is a String code, unlike the file field's Long id.
        TrdgTestSupport.waitFor(() -> model().getValues().get("remso.photo") instanceof String);
        String code = (String) model().getValues().get("remso.photo");
        assertEquals(code, ((ImageField) field("remso.photo", R.id.field_image)).imagePath);
        // The code is F followed by the stored file's id, so id 7 would give F7.
        assertEquals("shelf.png", server.table("file").stream().map(o -> (JSONObject) o)
                .filter(f -> code.equals("F" + f.getLongValue("id"))).findFirst().get().getString("name"));

        JSONObject saved = saveOrder();
        // Each value is saved as it was set: the attachment as its id and the photo as its code.
        assertEquals(fileId, saved.getLongValue("remso.attachment"));
        assertEquals(code, saved.getString("remso.photo"));
    }
}
