package com.zaldator.m18mobile;

import java.util.concurrent.Executor;

/** Option for io executor to be used in CameraX classes. */
public interface CameraIoExecutorOption extends OptionHolder {
    /** Option: the Executor used for io work */
    OptionConfig.Option<Executor> IO_EXECUTOR =
            OptionConfig.Option.create("camerax.core.io.ioExecutor", Executor.class);
}
