/*
 * Runs a batch of ad load tasks, taking them in submission order from a concurrent queue, with a
 * fair semaphore capping how many hold a permit at once. submitTasks queues the batch and fills
 * every free permit. Each launch after the first in a round is delayed by its index times 200 ms
 * on the scheduled executor, then runs on the cached pool. Each task reports through its own
 * TaskCallback, which forwards to the caller's listener, releases its permit once and calls
 * dispatchPending to start more. The first successful load sets stopped and calls shutdown, so
 * nothing further launches.
 */
package com.adsdk.core;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Task scheduler for ad loading tasks
 *
 * Uses Counting Semaphore and FIFO Queue to enforce maximum concurrent tasks
 * Automatically shuts down all running tasks when one completes
 */
public class AdLoadScheduler {

  /**
   * Tasks waiting for a permit; dispatchOne polls them from the head.
   */
  public final Queue<LoadTask> pendingTasks = new ConcurrentLinkedQueue<>();
  /**
   * Set by the first successful load; afterwards dispatch does nothing and submitTasks ignores new
   * batches.
   */
  public final AtomicBoolean stopped = new AtomicBoolean(false);
  public final ExecutorService executor = Executors.newCachedThreadPool();

  /**
   * Fair semaphore with maxConcurrentTasks permits; each TaskCallback releases its permit once.
   */
  public final Semaphore permits;

  public final AtomicInteger runningCount = new AtomicInteger();
  public LoadListener listener;
  public final ScheduledExecutorService scheduler =
      Executors.newSingleThreadScheduledExecutor();
  public final long delayStepMillis = 200;
  /**
   * Launch index within the current dispatch round, multiplied by delayStepMillis to stagger start
   * times.
   */
  public final AtomicInteger launchCount = new AtomicInteger(0);

  public AdLoadScheduler(int maxConcurrentTasks) {
    this.permits = new Semaphore(maxConcurrentTasks, true);
  }

  public void submitTasks(List<LoadTask> tasks, LoadListener listener) {

    // Stored before the early return because dispatchPending has no listener parameter and reads
    // this field.
    this.listener = listener;

    if (stopped.get() || tasks == null || tasks.isEmpty()) {
      return;
    }

    pendingTasks.addAll(tasks);

    // Reset so the first task of a new batch starts with no delay.
    launchCount.set(0);
    dispatchAvailable(listener);
  }

  public final synchronized void dispatchPending() {
    if (stopped.get()) {
      return;
    }

    // Called after a permit is released; with 2 free permits and 5 pending tasks, 2 are launched.
    int dispatchCount =
        Math.min(
            permits.availablePermits(),
            pendingTasks.size());
    // For dispatchCount 2 this gives index 1 and 2, so delays of 200 and 400 ms; for 1 it gives
    // index 0 and no delay; for 0 it gives -1 and the loop does not run.
    launchCount.set(dispatchCount - 1);

    for (int i = 0; i < dispatchCount; i++) {
      if (!dispatchOne(listener)) {
        break;
      }
    }
  }

  public final void dispatchAvailable(LoadListener listener) {
    // Snapshot of free permits; the loop stops at the first task that cannot be launched.
    int available = permits.availablePermits();
    for (int i = 0; i < available; i++) {
      if (!dispatchOne(listener)) {
        break;
      }
    }
  }

  public final boolean dispatchOne(LoadListener listener) {
    if (stopped.get() || pendingTasks.isEmpty()) {
      return false;
    }

    try {
      // Blocks until a permit is free; interruption exits through the catch with the thread's
      // interrupt flag restored.
      permits.acquire();
      runningCount.incrementAndGet();

      LoadTask task = pendingTasks.poll();

      // The queue can empty between the isEmpty check and poll, for example through shutdown, so
      // the permit and count are undone.
      if (task == null) {
        permits.release();
        runningCount.decrementAndGet();
        return false;
      }
      int index = launchCount.getAndIncrement();

      // Index 0 or below runs at once; index 1 waits 200 ms, index 3 waits 600 ms.
      long delay = index >= 1
          ? index * delayStepMillis
          : 0;

      AdLogger.logDebug("currentCount : " + index + ", delay : " + delay);

      Runnable runnable = () -> runTask(task, listener);

      if (delay > 0) {
        // The scheduler only waits; the load itself is handed to the cached pool.
        scheduler.schedule(
            () -> executeTask(runnable),
            delay,
            TimeUnit.MILLISECONDS
        );
      } else {
        executor.execute(runnable);
      }

      return true;

    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
  }

  private void runTask(LoadTask task, LoadListener listener) {
    try {
      task.run(new TaskCallback(listener, this::dispatchPending));
    } finally {
      // Decremented when run returns or throws, whether or not the load has reported yet.
      runningCount.decrementAndGet();
    }
  }

  private void executeTask(Runnable runnable) {
    executor.execute(runnable);
  }

  public final void shutdown() {
    // Clearing first makes dispatchOne return false; shutdownNow cancels scheduled launches, and
    // draining removes free permits so dispatch loops find none.
    pendingTasks.clear();

    executor.shutdownNow();
    launchCount.set(0);
    scheduler.shutdownNow();
    permits.drainPermits();
  }

  public interface LoadListener {
    void onAdLoaded(AdHelperBase loaded);

    void onAdLoadFailed(AdHelperBase failed, String error);
  }

  public static class LoadTask {

    public final AdHelperBase ad;

    public LoadTask(AdHelperBase ad) {
      this.ad = ad;
    }

    /**
     * An exception thrown by load is logged and reported to the listener as a load failure.
     */
    public void run(LoadListener listener) {
      AdLogger.logDebug("Task run " + ad);
      try {
        ad.load(new AdHelperBase.Listener() {
          @Override
          public void onLoaded(AdHelperBase ad) {
            AdLogger.logDebug("Task onAdLoaded " + ad.getAdUnitId() + " run Layers " + ad.getLayers());
            listener.onAdLoaded(ad);
          }

          @Override
          public void onLoadFailed(AdHelperBase ad, String error) {
            AdLogger.logDebug("Task onAdLoadFailed " + ad.getAdUnitId() + " Layers " + ad.getLayers());

            listener.onAdLoadFailed(ad, error);
          }
        });
      }catch (Throwable e){
        AdLogger.logDebug(e.getMessage());
        listener.onAdLoadFailed(ad, e.getMessage());
      }
    }
  }

  /**
   * Inner class so it can reach the scheduler's stopped flag, permits and shutdown.
   */
  public class TaskCallback implements LoadListener {

    public final LoadListener listener;
    public final Runnable onDone;

    public final AtomicBoolean completed =
        new AtomicBoolean();

    public TaskCallback(LoadListener callback,
                 Runnable done) {
      this.listener = callback;
      this.onDone = done;
    }

    @Override
    public void onAdLoaded(AdHelperBase loaded) {
      // The listener hears every call, but only the first call per task releases the permit.
      listener.onAdLoaded(loaded);

      if (completed.compareAndSet(false, true)) {
        // Only the first success across all tasks triggers shutdown; later successes still reach
        // the listener.
        if (stopped.compareAndSet(false, true)) {
          shutdown();
        }
        // Released after the drain, but dispatchPending then returns at once because stopped is
        // true.
        permits.release();
        onDone.run();
      }
    }

    @Override
    public void onAdLoadFailed(AdHelperBase failed, String error) {
      listener.onAdLoadFailed(failed, error);
      if (completed.compareAndSet(false, true)) {
        permits.release();
        onDone.run();
      }
    }
  }
}
