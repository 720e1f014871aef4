/*
 * Holds the builder's permissions and actions, then in start splits the permissions into held and
 * missing. With none missing it reports at once; otherwise it adds a RequestFragment that launches
 * the system request for the missing ones when started. The fragment's result is turned back into
 * granted and denied lists over all requested permissions and reported through report, which runs
 * one action at most.
 */
package com.zaldator.m18mobile;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Runtime permissions: with(activity).builder().permissions(...).onGranted(...).onDenied(...)
 * .start(). Permissions already held report at once; the rest are asked through a headless
 * fragment, and the granted and denied lists are reported after the answer.
 */
public class PermissionRequest {
    private final FragmentActivity activity;
    private String[] permissions = new String[0];
    private Action onGranted;
    private Action onDenied;

    public interface Action {
        void onAction(List<String> permissions);
    }

    private PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(FragmentActivity activity) {
        return new PermissionRequest(activity);
    }

    /**
     * Returns the same object; it only lets the chain read as a builder.
     */
    public PermissionRequest builder() {
        return this;
    }

    public PermissionRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest onGranted(Action action) {
        onGranted = action;
        return this;
    }

    public PermissionRequest onDenied(Action action) {
        onDenied = action;
        return this;
    }

    public void start() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Every requested permission is reported as granted.
            report(Arrays.asList(permissions), new ArrayList<>());
            return;
        }
        // Only the missing permissions go to the fragment; it is added without a tag.
        activity.getSupportFragmentManager().beginTransaction()
                .add(new RequestFragment(this, missing.toArray(new String[0])), null).commitAllowingStateLoss();
    }

    private void report(List<String> granted, List<String> denied) {
        if (denied.isEmpty()) {
            if (onGranted != null) onGranted.onAction(granted);
        } else if (onDenied != null) {
            onDenied.onAction(denied);
        }
    }

    /** Asks for the missing permissions once it is attached, then removes itself. */
    public static class RequestFragment extends Fragment {
        private PermissionRequest request;
        private String[] missing;
        /**
         * Registered in the field initializer, as AndroidX requires registration before the
         * fragment is started.
         */
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        /**
         * The system uses this constructor to recreate the fragment; such an instance has no
         * request and nothing to ask.
         */
        public RequestFragment() {
        }

        RequestFragment(PermissionRequest request, String[] missing) {
            this.request = request;
            this.missing = missing;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Clearing missing after the launch keeps a second onStart from asking again.
            if (missing != null) launcher.launch(missing);
            missing = null;
        }

        private void onResult(Map<String, Boolean> result) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Recreated (after a rotation) without its request: its asker is gone, none to tell.
            if (request == null) return;
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            // Goes over all requested permissions: with CAMERA held and LOCATION asked, a result
            // of {LOCATION: false} gives granted [CAMERA] and denied [LOCATION], so only onDenied
            // runs.
            for (String permission : request.permissions) {
                // No answer (held before, or the dialog was cancelled): whether it is held now.
                Boolean answer = result.get(permission);
                boolean held = answer != null ? answer
                        : ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
                if (held) granted.add(permission); else denied.add(permission);
            }
            request.report(granted, denied);
        }
    }
}
