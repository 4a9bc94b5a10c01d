/*
 * Matches popped platform messages to callbacks, first by request id and then by message type.
 * Creating a tracker registers it under its id, and onSuccess and onError attach callbacks to it.
 * drainMessages pops messages until none remain and hands each to dispatch. dispatch looks up the
 * pending request and has it post the error or success callback to a Handler. The two static maps
 * are shared by all threads and are guarded by the class monitor.
 */
package request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meta.horizon.platform.ovr.Core;
import com.meta.horizon.platform.ovr.Message;

import java.util.HashMap;
import java.util.Map;

/** Tracks in-flight requests and routes responses via callbacks. */
public class RequestTracker {
  /**
   * Keyed by request id. An entry stays until a message with that id is dispatched, and is removed
   * even if delivery throws.
   */
  private static Map<Long, RequestTracker> pendingById = new HashMap<>();
  /**
   * Holds one entry per message type, so registering a type again replaces the earlier callback.
   */
  private static Map<Message.b_2, PendingRequest> pendingByType = new HashMap<>();

  private final long requestId;
  private final PendingRequest pending;

  public RequestTracker(long requestId) {
    this.requestId = requestId;
    this.pending = new PendingRequest();

    // Locks the same monitor as the static synchronized methods, so registration cannot interleave
    // with dispatch.
    synchronized (RequestTracker.class) {
      pendingById.put(requestId, this);
    }
  }

  /**
   * Callbacks run on the registering thread's looper when it has one, otherwise on the main
   * thread.
   */
  private static Handler createHandler() {
    return Looper.myLooper() == null ? new Handler(Looper.getMainLooper())
            : new Handler(Looper.myLooper());
  }

  public static synchronized void dispatch(Message message) {
    long requestId = message.c();
    // An id of zero skips the id lookup and goes straight to the type route, as does an id with no
    // tracker.
    if (requestId != 0) {
      RequestTracker tracker = pendingById.get(requestId);
      if (tracker != null) {
        try {
          tracker.pending.deliver(message);
        }
        finally {
          pendingById.remove(requestId);
        }

        return;
      }
    }

    Message.b_2 type = message.d();
    PendingRequest pending = pendingByType.get(type);
    if (pending != null) {
      pending.deliver(message);
      return;
    }

    Log.e("Request", "No request matched the request id (" + requestId + ") and messageType (" + type + ") from popped message!");
  }

  /** Routes messages of this type that answer no request to the callback. */
  public static synchronized void onMessageType(Message.b_2 type, ResultCallback callback) {
    PendingRequest pending = new PendingRequest();
    pending.successCallback = callback;
    pending.successHandler = createHandler();
    pendingByType.put(type, pending);
  }

  public static void drainMessages() {
    while (true) {
      // Pops until Core.i() returns null. Dispatch happens on the draining thread, while the
      // callbacks run later on their handlers.
      Message message = Core.i();
      if (message == null) {
        break;
      }
      dispatch(message);
    }
  }

  public RequestTracker onError(ResultCallback callback) {
    // Each callback can be set only once per tracker, and a second call throws.
    if (pending.errorCallback != null) {
      throw new RuntimeException("Error callback already set!");
    }

    pending.errorCallback = callback;
    pending.errorHandler = createHandler();
    return this;
  }

  public RequestTracker onSuccess(ResultCallback callback) {
    if (pending.successCallback != null) {
      throw new RuntimeException("Success callback already set!");
    }

    pending.successCallback = callback;
    pending.successHandler = createHandler();
    return this;
  }


  private static class PendingRequest {
    private ResultCallback successCallback;
    private ResultCallback errorCallback;
    /**
     * These main-looper defaults are replaced by the caller's looper when onSuccess or onError is
     * called.
     */
    private Handler successHandler = new Handler(Looper.getMainLooper());
    private Handler errorHandler = new Handler(Looper.getMainLooper());

    private void deliver(Message message) {
      // When e() is true, a() goes to the error callback; otherwise the b() payload goes to the
      // success callback.
      if (message.e()) {
        if (errorCallback != null) {
          errorHandler.post(new Runnable() {
            @Override
            public void run() {
              errorCallback.onResult(message.a());
            }
          });
        } else {
          Log.e("Request", "The error callback was not set for request (" + message.c() + ") corresponding to popped message!");
        }
      } else {
        final Object payload = message.b();
        if (successCallback != null) {
          successHandler.post(new Runnable() {
            @Override
            public void run() {
              successCallback.onResult(payload);
            }
          });
        } else if (payload != null) {
          Log.w("Request", "The success callback was not set for request (" + message.c() + ") corresponding to popped message with a non-empty payload!");
        }
      }

    }
  }

  public interface ResultCallback {
    void onResult(Object result);
  }
}
