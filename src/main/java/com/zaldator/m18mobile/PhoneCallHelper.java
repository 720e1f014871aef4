/*
 * Places a phone call after the user confirms it in a dialog showing the number. The CALL_PHONE
 * permission is requested only when the call button is tapped; once granted, an ACTION_CALL intent
 * for the tel: URI starts if some activity handles it, otherwise a toast appears, and a denial
 * shows its own toast.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneCallHelper {

  public static void callPhone(Context context, String phone) {
    DialogBuilder dialogBuilder = new DialogBuilder();
    dialogBuilder.setMessage(phone);
    dialogBuilder.setPositiveButton(com.zaldator.m18base.R.string.m18base_call,
        dialog -> PermissionHelper.with(context)
            .runtime()
            .permission(android.Manifest.permission.CALL_PHONE)
            .onGranted(permissions -> {
              Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
              if (dialIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(dialIntent);
              } else {
                ToastUtils.showResToast(context, com.zaldator.m18base.R.string.m18base_error_no_alternative_app);
              }
            })
            .onDenied(permissions -> ToastUtils.showResToast(context, com.zaldator.m18base.R.string.m18base_error_no_call_permission))
            .start());
    dialogBuilder.setNegativeButton(com.zaldator.m18base.R.string.m18base_btn_cancel);
    dialogBuilder.create(context).show();
  }
}
