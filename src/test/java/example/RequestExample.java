/*
 * Shows the library from its caller's side under Robolectric. Two requests register success and
 * error printers, Notification messages get a handler by type, and four answers are queued the way
 * the platform queues them. A Runnable on the main looper drains the queue and then reposts itself
 * for as long as polling is enabled. Idling the looper for one second runs those drains and prints
 * the results.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import billing.ResultCode;
import com.meta.horizon.platform.ovr.Core;
import com.meta.horizon.platform.ovr.Message;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import polling.PollConfig;
import request.RequestTracker;

/** The library's caller, under Robolectric: mvn -q test -Dtest=RequestExample */
@RunWith(RobolectricTestRunner.class)
public class RequestExample {
  @Test
  public void run() {
    // Sends log output to stdout, so the library's log lines print beside the callbacks.
    ShadowLog.stream = System.out;
    new RequestTracker(1).onSuccess(print("request 1 answered")).onError(print("request 1 failed"));
    new RequestTracker(2).onSuccess(print("request 2 answered")).onError(print("request 2 failed"));
    RequestTracker.onMessageType(Message.b_2.Notification, print("notification"));

    // The platform's part: the answers it queues.
    Core.queue(new Message(1, Message.b_2.Update, "level 3 unlocked", null));
    Core.queue(new Message(2, Message.b_2.Update, null, ResultCode.NotEntitled));
    Core.queue(new Message(0, Message.b_2.Notification, "friend online", null));
    Core.queue(new Message(7, Message.b_2.Update, "nobody asked", null));

    PollConfig config = new PollConfig();
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (config.isEnabled()) {
          RequestTracker.drainMessages();
          // Reposting from inside run keeps the poll going; at the 250 ms default, one second
          // covers several drains.
          handler.postDelayed(this, config.getInterval().toMillis());
        }
      }
    });
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  private static RequestTracker.ResultCallback print(String what) {
    return result -> System.out.println(what + ": " + result);
  }
}
