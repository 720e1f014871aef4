/*
 * Runs a batch lookup over two string queues with six worker threads. The constructor copies the
 * code and serial lists into concurrent queues and registers on the default EventBus. startThreads
 * gives this helper to six WmsLookupWorker runnables, which can take items through pollCode and
 * pollSerial. ThreadEndEvents are counted on the main thread, and the sixth one unregisters the
 * helper and posts QueryFinishedEvent.
 */
package com.zaldator.m18erptrdg.thread;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zaldator.m18mobile.QueryFinishedEvent;
import com.zaldator.m18mobile.BaseView;
import com.zaldator.m18mobile.ProviderHelper;
import com.zaldator.m18mobile.ThreadEndEvent;
import com.zaldator.m18mobile.WmsDataRepository;
import com.zaldator.m18mobile.WmsLookupWorker;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.Subscribe;

public class WmsQueryHelper {
  public int finishedCount;
  public final List<Thread> threads = new ArrayList<>();
  public final ConcurrentLinkedQueue<String> pendingCodes;
  public final ConcurrentLinkedQueue<String> pendingSerials;
  @NonNull
  public WeakReference<BaseView> hostRef;
  @NonNull
  public WmsDataRepository listener;
  public final Context context;

  public WmsQueryHelper(BaseView host, @NonNull WmsDataRepository listener, List<String> codeQueue,
      List<String> serialQueue, Context context) {
    this.hostRef = new WeakReference<>(host);
    this.listener = listener;
    this.pendingCodes = new ConcurrentLinkedQueue<>(codeQueue);
    this.pendingSerials = new ConcurrentLinkedQueue<>(serialQueue);
    this.context = context;
    EventBus.getDefault().register(this);
  }

  public WmsDataRepository getListener() {
    return listener;
  }

  /**
   * Returns null once the queue is empty. The method is synchronized on the helper on top of the
   * queue's own thread safety.
   */
  public synchronized String pollCode() {
    return pendingCodes.poll();
  }

  public synchronized String pollSerial() {
    return pendingSerials.poll();
  }

  /**
   * 启动线程
   */
  public void startThreads() {
    // Unregistering here matters because no workers start, so no ThreadEndEvent will arrive to
    // unregister the helper later.
    if (hostRef.get() == null) {
      EventBus.getDefault().unregister(this);
      return;
    }
    finishedCount = 0;

    // 6个线程
    for (int i = 0; i < 6; i++) {
      Thread thread = new Thread(new WmsLookupWorker(this, this.context));
      threads.add(thread);
    }

    for (Thread thread : threads) {
      thread.start();
    }
  }

  public ProviderHelper getDataSource() {
    if (hostRef.get() != null) {
      return hostRef.get().getProviderHelper();
    } else {
      return null;
    }
  }

  /**
   * 线程执行完毕事件
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onThreadFinishedEvent(ThreadEndEvent event) {
    this.finishedCount++;

    // 6 matches the number of workers started above. The default bus is shared, so every
    // ThreadEndEvent posted on it adds to this count.
    if (this.finishedCount == 6) {
      EventBus.getDefault().unregister(this);
      EventBus.getDefault().post(new QueryFinishedEvent());
    }
  }

}
