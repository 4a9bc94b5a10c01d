/*
 * Tests how RequestTracker routes platform messages under Robolectric, where callbacks wait on the
 * main looper until it is idled. Results are collected in got, and unmatched or unhandled messages
 * are checked through the Request log tag. The cases cover delivery order, freeing an answered id,
 * the class lock, double registration, registration off a looper, and routing by type.
 */
package request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meta.horizon.platform.ovr.Core;
import com.meta.horizon.platform.ovr.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RequestTrackerTest {
  private final List<Object> got = new ArrayList<>();

  private void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Matches on the start of a log line, so a message may carry more detail after it.
   */
  private boolean logged(String start) {
    return ShadowLog.getLogsForTag("Request").stream().anyMatch(log -> log.msg.startsWith(start));
  }

  @Test
  public void drainDeliversPayloadAndErrorOnTheLooper() {
    new RequestTracker(1).onSuccess(got::add).onError(error -> got.add("error " + error));
    new RequestTracker(2).onSuccess(got::add).onError(error -> got.add("error " + error));
    Core.queue(new Message(2, Message.b_2.Update, null, "denied"));
    Core.queue(new Message(1, Message.b_2.Update, "payload", null));

    RequestTracker.drainMessages();
    // Nothing arrives before idle, so draining only posts the callbacks. They run in queue order,
    // and the queue is left empty.
    assertEquals(List.of(), got);
    idle();
    assertEquals(List.of("error denied", "payload"), got);
    assertNull(Core.i());
  }

  @Test
  public void requestMadeDuringADispatchWaitsForIt() throws Exception {
    Thread maker = new Thread(() -> new RequestTracker(7));
    // Holding the class lock keeps the constructor blocked past 200 ms, which shows that it
    // synchronizes on the class.
    synchronized (RequestTracker.class) {
      maker.start();
      maker.join(200);
      assertTrue(maker.isAlive());
    }
    maker.join();
  }

  @Test
  public void answeredIdIsFreedAndUnsetCallbackIsLogged() {
    new RequestTracker(3).onSuccess(got::add);
    // This error finds no error callback and is logged. The second answer finds no request, so the
    // id was freed anyway.
    RequestTracker.dispatch(new Message(3, Message.b_2.Update, null, "denied"));
    RequestTracker.dispatch(new Message(3, Message.b_2.Update, "second", null));
    idle();
    assertEquals(List.of(), got);
    assertTrue(logged("The error callback was not set for request (3)"));
    assertTrue(logged("No request matched the request id (3)"));
  }

  @Test
  public void callbackSetTwiceThrows() {
    RequestTracker tracker = new RequestTracker(4).onSuccess(got::add).onError(got::add);
    assertThrows(RuntimeException.class, () -> tracker.onSuccess(got::add));
    assertThrows(RuntimeException.class, () -> tracker.onError(got::add));
  }

  @Test
  public void callbackSetOffALooperRunsOnTheMainLooper() throws Exception {
    RequestTracker tracker = new RequestTracker(6);
    // The executor thread has no looper, yet the callback later runs on the main looper.
    Executors.newSingleThreadExecutor().submit(() -> tracker.onSuccess(got::add)).get();
    RequestTracker.dispatch(new Message(6, Message.b_2.Update, "payload", null));
    idle();
    assertEquals(List.of("payload"), got);
  }

  @Test
  public void messageOfNoRequestIsRoutedByType() {
    RequestTracker.onMessageType(Message.b_2.Notification, got::add);
    RequestTracker.dispatch(new Message(0, Message.b_2.Notification, "typed", null));
    // Update has no type handler, and id 0 names no request, so this message is only logged.
    RequestTracker.dispatch(new Message(0, Message.b_2.Update, "untyped", null));
    idle();
    assertEquals(List.of("typed"), got);
    assertTrue(logged("No request matched the request id (0) and messageType (Update)"));
  }
}
