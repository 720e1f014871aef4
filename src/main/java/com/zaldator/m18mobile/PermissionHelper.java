/*
 * Checks each requested permission against the context, then takes one of three paths: all held
 * goes straight to onGranted with the full list; some missing on a FragmentActivity adds a
 * headless RequestFragment that asks the user; some missing elsewhere sends the missing ones to
 * onDenied. The fragment holds the Request itself and calls deliver with the refused permissions
 * when the answer comes back. Each delivery runs at most one of the two actions.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions: with(context).runtime().permission(...).onGranted(...)
 * .onDenied(...).start(). Permissions already held go straight to onGranted; the others are asked
 * of the user through a headless fragment of the activity (a context that is no activity cannot
 * ask, so they count as denied).
 */
public class PermissionHelper {

    public interface Action {
        void onAction(List<String> permissions);
    }

    private final Context context;

    private PermissionHelper(Context context) {
        this.context = context;
    }

    public static PermissionHelper with(Context context) {
        return new PermissionHelper(context);
    }

    public Request runtime() {
        return new Request(context);
    }

    public static class Request {
        private final Context context;
        /**
         * With no permissions set, start finds none missing and onGranted runs with an empty list.
         */
        private String[] permissions = new String[0];
        private Action granted;
        private Action denied;

        Request(Context context) {
            this.context = context;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request onGranted(Action action) {
            this.granted = action;
            return this;
        }

        public Request onDenied(Action action) {
            this.denied = action;
            return this;
        }

        public void start() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                // An empty refused list makes deliver call onGranted with every requested
                // permission.
                deliver(new ArrayList<>());
            } else if (context instanceof FragmentActivity) {
                RequestFragment fragment = new RequestFragment();
                // The request lives in a field, not the fragment's arguments, so a fragment the
                // system recreates has none; onCreate covers that case.
                fragment.request = this;
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                        .add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
            } else {
                deliver(missing);
            }
        }

        void deliver(List<String> refused) {
            if (refused.isEmpty()) {
                // onGranted receives every requested permission, not only those the user just
                // granted.
                if (granted != null) granted.onAction(Arrays.asList(permissions));
            } else if (denied != null) {
                // onDenied receives only the refused permissions, and onGranted does not run.
                denied.onAction(refused);
            }
        }
    }

    /** Asks the user and hands the answer back to its request, then leaves. */
    public static class RequestFragment extends Fragment {
        Request request;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                // Recreated by the system without its request: nothing to ask.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Asks for all requested permissions, the ones already held included; the request code
            // is not checked in the result.
            requestPermissions(request.permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
            List<String> refused = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // Each result is matched by index with the permission of the same position.
                if (results[i] != PackageManager.PERMISSION_GRANTED) refused.add(permissions[i]);
            }
            // An empty result means the request was interrupted, so every requested permission
            // counts as refused.
            if (results.length == 0 && request != null) refused.addAll(Arrays.asList(request.permissions));
            // Removed before delivering, so the fragment leaves even if an action throws.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request != null) request.deliver(refused);
        }
    }
}
