package com.zaldator.m18mobile;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraInfo;

import java.util.Collection;

/**
 * A camera that use cases are attached to. It also receives use case state changes as a
 * CameraUseCase.StateListener.
 */
public interface CameraDevice2 extends CameraHandle, CameraUseCase.StateListener{
    /**
     * Attaches a collection of {@link CameraUseCase} to the camera.
     */
    void attachUseCases(@NonNull Collection<CameraUseCase> useCaseConfigs);

    /**
     * Detaches a collection of {@link CameraUseCase} from the camera.
     */
    void detachUseCases(@NonNull Collection<CameraUseCase> useCases);

    /**
     * Returns a {@link CameraInfo} of the current camera.
     *
     * @return information about the camera.
     */
    @NonNull
    CameraInfo getCameraInfo();

    /**
     * Returns the {@link CameraControls} of the current camera.
     *
     * @return the camera controls.
     */
    @NonNull
    CameraControls getCameraControl();

    /**
     * Returns the {@link CameraSettings} for the camera.
     *
     * @return the {@link CameraSettings} object.
     */
    @NonNull
    CameraSettings getCameraConfig();

    /**
     * Returns an observable of the camera state.
     */
    @NonNull
    Observable<Object> getStateObservable();

    /**
     * Releases the camera.
     *
     * @return a {@link ExecutableFuture} for the release.
     */
    @NonNull
    ExecutableFuture<Void> release();
}
