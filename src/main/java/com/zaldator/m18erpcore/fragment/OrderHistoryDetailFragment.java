/*
 * Displays one order history line, covering the order header, the product with photos, the
 * customer or vendor and the staff, all read from the ProfileView held in data. setData must be
 * called before setupView, which builds the two lists, fills every field through bindData and then
 * asks data to load module settings. refreshView rebinds everything, onAccessChecked pops the
 * screen when access is refused, and getPresenter returns the same data object.
 */
package com.zaldator.m18erpcore.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.R2;
import com.zaldator.m18erpcore.adapter.ProPhotoAdapter;
import com.zaldator.m18erpcore.adapter.UserAdapter;
import com.zaldator.m18erpcore.custom.CombineTextView;
import com.zaldator.m18mobile.PhotoSnapHelper;
import com.zaldator.m18mobile.ProfileView;
import com.zaldator.m18mobile.OrderView;
import com.zaldator.m18mobile.BaseHomeFragment;

public class OrderHistoryDetailFragment extends BaseHomeFragment
  implements OrderView {

  @BindView(R2.id.iv_back)
  public ImageView ivBack;
  @BindView(R2.id.tv_title)
  public TextView tvTitle;

  @BindView(R2.id.rv_photo)
  public RecyclerView rvPhoto;
  @BindView(R2.id.ctv_pro_code)
  public CombineTextView ctvProCode;
  @BindView(R2.id.ctv_pro_desc)
  public CombineTextView ctvProDesc;

  @BindView(R2.id.ctv_order_code)
  public CombineTextView ctvOrderCode;
  @BindView(R2.id.ctv_order_type)
  public CombineTextView ctvOrderType;
  @BindView(R2.id.ctv_date)
  public CombineTextView ctvDate;
  @BindView(R2.id.ctv_be_desc)
  public CombineTextView ctvBeDesc;
  @BindView(R2.id.ctv_qty)
  public CombineTextView ctvQty;
  @BindView(R2.id.ctv_unit_price)
  public CombineTextView ctvUnitPrice;
  @BindView(R2.id.ctv_discount)
  public CombineTextView ctvDiscount;
  @BindView(R2.id.ctv_amount)
  public CombineTextView ctvAmount;

  @BindView(R2.id.label_cli)
  public TextView labelCli;
  @BindView(R2.id.ctv_cli_code)
  public CombineTextView ctvCliCode;
  @BindView(R2.id.ctv_cli_desc)
  public CombineTextView ctvCliDesc;

  @BindView(R2.id.rv_user)
  public RecyclerView rvUser;
  @BindView(R2.id.rl_user_container)
  public RelativeLayout rlUserContainer;
  @BindView(R2.id.ctv_staff_code)
  public CombineTextView ctvStaffCode;
  @BindView(R2.id.ctv_staff_desc)
  public CombineTextView ctvStaffDesc;
  @BindView(R2.id.ll_staff_container)
  public LinearLayout llStaffContainer;


  public ProPhotoAdapter photoAdapter;
  public UserAdapter userAdapter;

  /**
   * Source of every displayed value, set from outside through setData and never replaced here.
   */
  public ProfileView data;

  public void setData(ProfileView data) {
    this.data = data;
  }

  @Override
  public int getLayoutId() {
    return R.layout.m18erpcore_fragment_order_history_detail;
  }

  /**
   * rvPhoto is a horizontal list with PhotoSnapHelper attached. Both adapters start empty and are
   * filled by bindData, which must come after they are created, or setNewData would run on null
   * adapters.
   */
  @Override
  public void setupView() {
    ivBack.setOnClickListener(this::onBackClick);

    rvPhoto.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    photoAdapter = new ProPhotoAdapter(null);
    photoAdapter.bindToRecyclerView(rvPhoto);
    PhotoSnapHelper snapHelper = new PhotoSnapHelper();
    snapHelper.attachToRecyclerView(rvPhoto);

    rvUser.setLayoutManager(new LinearLayoutManager(getHostContext()));
    userAdapter = new UserAdapter(null);
    userAdapter.bindToRecyclerView(rvUser);
    bindData();
    // loadModuleSetting runs after the first bind, so the screen already shows data while the
    // settings load.
    data.loadModuleSetting();
  }

  /** A user barred from the line's module sees why, and the screen closes. */
  @Override
  public void onAccessChecked(boolean allowed, String message) {
    if (!allowed) {
      showSnackBarMessage(message);
      pop();
    }
  }

  /**
   * super.refreshView runs first; then every field is rewritten from data.
   */
  @Override
  public void refreshView() {
    super.refreshView();
    bindData();
  }

  /**
   * Rewrites every label and value each time, so calling it again, as refreshView does, is
   * harmless and picks up any change in data.
   */
  public final void bindData() {
    tvTitle.setText(data.getTitle());

    ctvOrderCode.setLabelText(R.string.m18erpcore_label_doc_no);
    ctvOrderCode.setValueText(data.getThemeName());
    ctvOrderType.setLabelText(R.string.m18erpcore_label_order_type);
    ctvOrderType.setValueText(data.getName());
    ctvDate.setLabelText(R.string.m18erpcore_label_date);
    ctvDate.setValueText(data.getTimeZone());
    ctvBeDesc.setLabelText(R.string.m18erpcore_label_business_entity);
    ctvBeDesc.setValueText(data.getBeDesc());


    ctvProCode.setLabelText(R.string.m18base_label_code);
    ctvProCode.setValueText(data.getCode());
    ctvProDesc.setLabelText(R.string.m18erpcore_label_brief_description);
    ctvProDesc.setValueText(data.getTitle());
    ctvQty.setLabelText(R.string.m18erpcore_label_quantity);
    ctvQty.setValueText(data.getDescription());
    ctvUnitPrice.setLabelText(R.string.m18erpcore_label_unit_price);
    ctvUnitPrice.setValueText(data.getVersion());
    // The discount label is the localized text with " (%)" appended, so the value reads as a
    // percentage.
    ctvDiscount.setLabelText(getString(R.string.m18erpcore_label_discount) + " (%)");
    ctvDiscount.setValueText(data.getSubtitle());
    ctvAmount.setLabelText(R.string.m18erpcore_label_amount);
    ctvAmount.setValueText(data.getHelpUrl());


    // CUSTOMER gets the customer name label, and any other module node gets the vendor label.
    labelCli.setText(data.getModuleNode() == ModuleNode.CUSTOMER ?
      R.string.m18erpcore_name_customer : R.string.m18erpcore_name_vendor);
    ctvCliCode.setLabelText(R.string.m18erpcore_label_code);
    // String.valueOf turns the client code and the display title into text before they are shown.
    ctvCliCode.setValueText(String.valueOf(data.getClientCode()));
    ctvCliDesc.setLabelText(R.string.m18erpcore_label_name);
    ctvCliDesc.setValueText(String.valueOf(data.getDisplayTitle()));

    ctvStaffCode.setLabelText(R.string.m18erpcore_label_code);
    ctvStaffCode.setValueText(data.getToken());
    ctvStaffDesc.setLabelText(R.string.m18erpcore_label_name);
    ctvStaffDesc.setValueText(data.getSecondaryText());


    photoAdapter.setNewData(data.getProPhotos());
    // The user list is filled even though its container is hidden below.
    userAdapter.setNewData(data.getUsers());

    // Order history shows the staff block instead of the user list
    rlUserContainer.setVisibility(View.GONE);
    llStaffContainer.setVisibility(View.VISIBLE);
  }

  /**
   * The back arrow pops this fragment, just as a refused access check does.
   */
  private void onBackClick(View view) {
    pop();
  }

  @Override
  public ProfileView getPresenter() {
    return data;
  }
}
