/*
 * Ties image-load requests to a Lifecycle: onStart resumes the tracked requests, onStop pauses
 * them, onDestroy clears them, and a connectivity monitor restarts them when the network returns.
 * Requests are built per model type by buildRequest, which looks up stream and file-descriptor
 * loaders for the class, or through the withModelLoader chain for a loader the caller supplies;
 * either way each new request passes through targetTracker, which tells requestListener about it.
 * All requests share the application context, the ImageRequestManager for the context, the request
 * tracker and the lifecycle.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class RequestManager implements LifecycleListener {
  public RequestListener requestListener;
  public final Context appContext;
  public final Lifecycle lifecycle;
  public final RequestTracker requestTracker;
  public final ImageRequestManager modelRegistry;
  public final RequestTargetTracker targetTracker;

  public RequestManager(Context context, Lifecycle lifecycle, RequestTreeNode treeNode) {
    this(context, lifecycle, treeNode, new RequestTracker(), new ConnectivityMonitorFactory());
  }

  public RequestManager(
      Context context,
      final Lifecycle lifecycle,
      RequestTreeNode treeNode,
      RequestTracker requestTracker,
      ConnectivityMonitorFactory factory) {
    this.appContext = context.getApplicationContext();
    this.lifecycle = lifecycle;
    this.requestTracker = requestTracker;
    this.modelRegistry = ImageRequestManager.get(context);

    targetTracker = new RequestTargetTracker();
    // The listener holds the same tracker as this manager, so a reconnect restarts exactly the
    // requests this manager tracks.
    ConnectivityMonitor connectivityMonitor =
        factory.build(context, new ConnectivityListener(requestTracker));

    // Register on the main thread when called from a background thread
    if (ThreadUtils.isOnBackgroundThread()) {
      // Posting delays registration until the main looper runs it, so lifecycle callbacks can
      // begin only after the constructor returns; the connectivity monitor below is added at once
      // on either path.
      new Handler(Looper.getMainLooper())
          .post(
              new Runnable() {
                @Override
                public void run() {
                  lifecycle.addListener(RequestManager.this);
                }
              });
    } else {
      lifecycle.addListener(this);
    }
    lifecycle.addListener(connectivityMonitor);
  }

  public void pauseRequests() {
    // Pausing and resuming must happen on the main thread, which ThreadUtils asserts.
    ThreadUtils.assertMainThread();
    requestTracker.pauseRequests();
  }

  public void resumeRequests() {
    ThreadUtils.assertMainThread();
    requestTracker.resumeRequests();
  }

  @Override
  public void onStart() {
    resumeRequests();
  }

  @Override
  public void onDestroy() {
    requestTracker.clearRequests();
  }

  @Override
  public void onStop() {
    pauseRequests();
  }

  /**
   * Restarts requests when the connection comes back.
   */
  public static class ConnectivityListener implements ConnectivityMonitor.Listener {
    public final RequestTracker tracker;

    public ConnectivityListener(RequestTracker tracker) {
      this.tracker = tracker;
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
      // Losing the connection does nothing; only a change to connected restarts requests.
      if (isConnected) {
        tracker.restartRequests();
      }
    }
  }

  public final <T> TypedImageRequest<T> buildRequest(Class<T> resourceClass) {
    ModelDataLoader streamModelLoader =
        ImageRequestManager.buildStreamLoader(resourceClass, appContext);
    ModelDataLoader fileDescriptorModelLoader =
        ImageRequestManager.buildFileDescriptorLoader(resourceClass, appContext);
    // A null resourceClass never throws here; a non-null class with neither loader is rejected,
    // while one loader alone is enough.
    if (resourceClass != null
        && streamModelLoader == null
        && fileDescriptorModelLoader == null) {
      throw new IllegalArgumentException(
          "Unknown type "
              + resourceClass
              + ". You must provide a Model of a type for which there is a registered ModelLoader,"
              + " if you are using a custom model, you must first call Glide#register with a"
              + " ModelLoaderFactory for your custom model class");
    }

    return targetTracker.trackRequest(
        new TypedImageRequest<T>(
            resourceClass, streamModelLoader, fileDescriptorModelLoader,
            appContext, modelRegistry, requestTracker, lifecycle, targetTracker));
  }

  public TypedImageRequest<Integer> asInteger() {
    ImageRequestBuilder reqBuilder = buildRequest(Integer.class);
    // Only Integer requests get the AppVersionKey signature obtained from appContext.
    reqBuilder.signature(AppVersionKey.obtain(appContext));
    return (TypedImageRequest<Integer>) reqBuilder;
  }

  public TypedImageRequest<String> asString() {
    return buildRequest(String.class);
  }

  public TypedImageRequest<Uri> asUri() {
    return buildRequest(Uri.class);
  }

  public TypedImageRequest<Uri> loadUri(Uri uri) {
    // The load methods build the typed request first, then set the model on it; the cast returns
    // the same object under its typed class.
    ImageRequestBuilder reqBuilder = asUri();
    reqBuilder.load(uri);
    return (TypedImageRequest<Uri>) reqBuilder;
  }

  public TypedImageRequest<Integer> loadInteger(Integer resourceId) {
    ImageRequestBuilder reqBuilder = asInteger();
    reqBuilder.load(resourceId);
    return (TypedImageRequest<Integer>) reqBuilder;
  }

  public TypedImageRequest<String> loadString(String string) {
    ImageRequestBuilder reqBuilder = asString();
    reqBuilder.load(string);
    return (TypedImageRequest<String>) reqBuilder;
  }

  public void clearMemory() {
    modelRegistry.clearMemory();
  }

  public void trimMemory(int level) {
    modelRegistry.trimMemory(level);
  }

  /**
   * Returns a builder for a loader given by the caller; the chain continues with load(model), then
   * withResourceType, which creates and tracks the request.
   */
  public <A, T> ModelRequestBuilder<A, T> withModelLoader(ModelDataLoader<A, T> modelLoader, Class<T> dataClass) {
    return new ModelRequestBuilder<>(modelLoader, dataClass);
  }

  public interface RequestListener {
    <T> void onRequestCreated(BaseRequestBuilder<T, ?, ?, ?> request);
  }

  public class RequestTargetTracker {
    public <A, X extends BaseRequestBuilder<A, ?, ?, ?>> X trackRequest(X request) {
      // requestListener is null unless set, in which case requests are returned without any
      // notice.
      if (requestListener != null) {
        requestListener.onRequestCreated(request);
      }
      return request;
    }
  }

  public final class ModelRequestBuilder<A, T> {
    public final ModelDataLoader<A, T> modelLoader;
    public final Class<T> dataClass;

    public ModelRequestBuilder(ModelDataLoader<A, T> modelLoader, Class<T> dataClass) {
      this.modelLoader = modelLoader;
      this.dataClass = dataClass;
    }

    public ModelRequestPreparer load(A model) {
      return new ModelRequestPreparer(model);
    }

    public final class ModelRequestPreparer {
      public final boolean hasModel;
      public final Object model;
      public final Class<A> modelClass;

      public ModelRequestPreparer(A model) {
        // hasModel is always true here, so withResourceType always passes the model on to
        // setModel, a null model included.
        this.hasModel = true;
        this.model = model;
        // Through classOf, a null model gives a null modelClass.
        this.modelClass = classOf(model);
      }

      public <Z> TranscodeRequest<A, T, Z> withResourceType(Class<Z> resourceType) {
        TranscodeRequest request =
            new TranscodeRequest<A, T, Z>(
                appContext,
                modelRegistry,
                modelClass,
                modelLoader,
                dataClass,
                resourceType,
                requestTracker,
                lifecycle,
                targetTracker);
        // The request is tracked before its model is set, so requestListener sees it without a
        // model.
        targetTracker.trackRequest(request);
        if (hasModel) {
          request.setModel(model);
        }
        return request;
      }
    }
  }

  public static <T> Class<T> classOf(T model) {
    // For example a String model gives String.class; null gives null instead of throwing.
    return (model != null) ? (Class<T>) model.getClass() : null;
  }
}
