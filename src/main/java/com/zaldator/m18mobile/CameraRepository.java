package com.zaldator.m18mobile;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.camera.core.CameraUnavailableException;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A repository that manages camera instances.
 *
 * <p>Access to the cameras is guarded by {@link #mCamerasLock}.
 */
public final class CameraRepository {

  public final Object mCamerasLock = new Object();

  @GuardedBy("mCamerasLock")
  public final Map<String, CameraDevice2> mCameras = new LinkedHashMap<>();

  /**
   * Holds cameras whose release has started but not finished. The deinit future completes when
   * this set becomes empty.
   */
  @GuardedBy("mCamerasLock")
  public final Set<CameraDevice2> mReleasingCameras = new HashSet<>();

  @GuardedBy("mCamerasLock")
  public ExecutableFuture<Void> mDeinitFuture;

  @GuardedBy("mCamerasLock")
  public FutureAdapter.Completer<Void> mDeinitCompleter;

  /** Adds the cameras. */
  public void addCameras(@NonNull CameraSupplier cameras) throws CameraInitException {
    synchronized (mCamerasLock) {
      try {
        for (String id : cameras.getCameraIds()) {
          CameraLogger.log("CameraRepository", "Added camera: " + id);
          mCameras.put(id, cameras.getCamera(id));
        }
      } catch (CameraUnavailableException e) {
        throw new CameraInitException(e);
      }
    }
  }

  /** Gets the cameras. */
  @NonNull
  public LinkedHashSet<CameraDevice2> getCameras() {
    synchronized (mCamerasLock) {

      return new LinkedHashSet<>(mCameras.values());
    }
  }

  /**
   * Deinitializes the repository.
   *
   * <p>When the deinitialization of all cameras is complete, the returned future will be completed.
   */
  @NonNull
  public ExecutableFuture<Void> deinit() {
    synchronized (mCamerasLock) {
      // With no cameras left, a deinit still in progress is returned so callers wait for it.
      // Otherwise an already completed future is returned.
      if (mCameras.isEmpty()) {
        // No cameras left: return the pending deinit future, or a completed one.
        return mDeinitFuture != null ? mDeinitFuture : FutureUtils.immediateFuture(null);
      }

      // Reuse the future if there is current one in progress.
      ExecutableFuture<Void> deinitFuture = mDeinitFuture;
      if (deinitFuture == null) {
        deinitFuture = FutureAdapter.getFuture(this::setDeinitCompleter);
        mDeinitFuture = deinitFuture;
      }
      // Cameras join the releasing set before any listener is attached. With the direct executor,
      // a release that finishes at once runs onCameraReleased on this same thread, and that must
      // not find the set empty too early.
      mReleasingCameras.addAll(mCameras.values());
      for (CameraDevice2 camera : mCameras.values()) {
        camera.release().addListener(() -> onCameraReleased(camera), ExecutorUtils.directExecutor());
      }
      // Clearing the map makes a repeated deinit return the pending future without releasing any
      // camera twice.
      mCameras.clear();
      return deinitFuture;
    }
  }

  private Object setDeinitCompleter(FutureAdapter.Completer<Void> completer) {
    synchronized (mCamerasLock) {
      mDeinitCompleter = completer;
      return "CameraRepository-deinit";
    }
  }

  private void onCameraReleased(CameraDevice2 camera) {
    synchronized (mCamerasLock) {
      mReleasingCameras.remove(camera);
      // The last release completes the future and resets the deinit state, so a later deinit
      // starts fresh.
      if (mReleasingCameras.isEmpty()) {
        ObjectChecks.checkNotNull(mDeinitCompleter);
        mDeinitCompleter.set(null);
        mDeinitCompleter = null;
        mDeinitFuture = null;
      }
    }
  }
}
