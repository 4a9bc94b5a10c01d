// Stand-in for the platform's Message: one answer from its queue, as the platform's side builds it.
package com.meta.horizon.platform.ovr;

public class Message {
  public enum b_2 { Notification, Update }

  private final long requestId;
  private final b_2 type;
  private final Object payload;
  private final Object error;

  /** A message is an error when it carries an error; requestId 0 answers no request. */
  public Message(long requestId, b_2 type, Object payload, Object error) {
    this.requestId = requestId;
    this.type = type;
    this.payload = payload;
    this.error = error;
  }

  public Object a() {
    return error;
  }

  public Object b() {
    return payload;
  }

  public long c() {
    return requestId;
  }

  public b_2 d() {
    return type;
  }

  public boolean e() {
    return error != null;
  }
}
