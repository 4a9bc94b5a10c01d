/*
 * Pins the defaults of a fresh PollConfig: polling is enabled and runs every 250 milliseconds.
 */
package polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import org.junit.Test;

public class PollConfigTest {
  @Test
  public void pollsEvery250Ms() {
    PollConfig config = new PollConfig();
    assertTrue(config.isEnabled());
    assertEquals(Duration.ofMillis(250), config.getInterval());
  }
}
