/*
 * Gathers camera capture settings (use cases, device and session state callbacks, capture options,
 * tags and an OptionSet) into one value object. Builder collects them in the mutable collections
 * it inherits from Base. from() fills a new Builder by handing it to the OptionUnpacker that a
 * ConfigSource supplies. build() then copies the use cases into a new list and passes the other
 * lists and the built option set to the constructor. createDefault gives a configuration whose
 * lists and option set are all empty.
 */
package com.zaldator.m18mobile;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CaptureConfig {

    public final List<CaptureUseCase> useCases;
    public final List<CameraCaptureSession.StateCallback> sessionStateCallbacks;
    public final List<CameraDevice.StateCallback> deviceStateCallbacks;
    public final List<CaptureOption> captureOptions;
    public final List<CaptureTag> tags;
    public final OptionSet options;

    public CaptureConfig(
            List<CaptureUseCase> useCases,
            List<CameraDevice.StateCallback> deviceStateCallbacks,
            List<CameraCaptureSession.StateCallback> sessionStateCallbacks,
            List<CaptureOption> captureOptions,
            List<CaptureTag> tags,
            OptionSet options) {
        this.useCases = useCases;
        this.options = options;
        // These four lists are held behind read-only wrappers, so adding through the fields throws
        // UnsupportedOperationException.
        this.deviceStateCallbacks = Collections.unmodifiableList(deviceStateCallbacks);
        this.sessionStateCallbacks = Collections.unmodifiableList(sessionStateCallbacks);
        this.captureOptions = Collections.unmodifiableList(captureOptions);
        this.tags = Collections.unmodifiableList(tags);
    }

    @NonNull
    public static CaptureConfig createDefault() {
        return new CaptureConfig(
                new ArrayList<>(), new ArrayList<>(0), new ArrayList<>(0), new ArrayList<>(0), new ArrayList<>(0),
                new OptionSet.Editor().build());
    }

    public interface CaptureTag {}

    public interface OptionUnpacker {
        void unpack(@NonNull ConfigSource<?> config, @NonNull Builder captureConfigBuilder);
    }

    public static class Base {
        public final Set<CaptureUseCase> useCases = new HashSet<>();
        public final OptionSet.Editor optionsBuilder = new OptionSet.Editor();
        public final List<CameraDevice.StateCallback> deviceStateCallbacks = new ArrayList<>();
        public final List<CameraCaptureSession.StateCallback> sessionStateCallbacks = new ArrayList<>();
        public final List<CaptureTag> tags = new ArrayList<>();
        public final List<CaptureOption> captureOptions = new ArrayList<>();
    }

    public static class Builder extends Base {

        @NonNull
        public static Builder from(@NonNull ConfigSource<?> extendableConfig) {
            // A source without an unpacker cannot fill a builder, so from fails with
            // IllegalStateException naming the source instead of returning an empty builder.
            OptionUnpacker optionUnpacker = extendableConfig.getOptionUnpacker(null);
            if (optionUnpacker != null) {
                Builder captureConfigBuilder = new Builder();
                optionUnpacker.unpack(extendableConfig, captureConfigBuilder);
                return captureConfigBuilder;
            }
            throw new IllegalStateException(
                    "Implementation is missing option unpacker for " + extendableConfig.getName(extendableConfig.toString()));
        }

        /**
         * The option always goes to the editor but is listed once in captureOptions; adding the
         * same option twice leaves one list entry, while the editor receives both add calls.
         */
        public void addCaptureOption(@NonNull CaptureOption propertyId) {
            optionsBuilder.add(propertyId);
            if (!captureOptions.contains(propertyId)) {
                captureOptions.add(propertyId);
            }
        }

        /**
         * Tags are kept in a list, so duplicates are kept and order is preserved.
         */
        public void addTag(@NonNull CaptureTag tag) {
            tags.add(tag);
        }

        /**
         * useCases is a HashSet, so adding an equal use case again keeps a single entry.
         */
        public void addUseCase(@NonNull CaptureUseCase useCase) {
            useCases.add(useCase);
        }

        /**
         * Unlike addCaptureOption, the option reaches only the editor and never appears in
         * getCaptureOptions.
         */
        public void addOptionToBundle(@NonNull CaptureOption propertyId) {
            optionsBuilder.add(propertyId);
        }

        /**
         * Besides recording the use case, it is also handed to the option editor.
         */
        public void addUseCaseWithOptions(@NonNull CaptureUseCase useCase) {
            useCases.add(useCase);
            optionsBuilder.addUseCase(useCase);
        }

        public void addOption(@NonNull String id, @NonNull Object value) {
            optionsBuilder.put(id, value);
        }

        @NonNull
        public CaptureConfig build() {
            return new CaptureConfig(
                    new ArrayList<>(useCases),
                    deviceStateCallbacks,
                    sessionStateCallbacks,
                    captureOptions,
                    tags,
                    optionsBuilder.build());
        }

        public void clear() {
            useCases.clear();
            optionsBuilder.clear();
        }

        @NonNull
        public List<CaptureOption> getCaptureOptions() {
            return Collections.unmodifiableList(captureOptions);
        }
    }

}
