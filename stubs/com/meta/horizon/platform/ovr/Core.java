// Stand-in for the platform's Core: its native message queue, which can't be had here. The
// platform's side queues messages with queue(); i() pops them in order.
package com.meta.horizon.platform.ovr;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Core {
  private static final Queue<Message> messages = new ConcurrentLinkedQueue<>();

  public static void queue(Message message) {
    messages.add(message);
  }

  /** Pops the next queued message, or returns null when none is left. */
  public static Message i() {
    return messages.poll();
  }
}
