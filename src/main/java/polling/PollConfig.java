/*
 * Holds read-only polling settings, enabled by default with a 250 millisecond interval.
 */
package polling;

import java.time.Duration;

public class PollConfig {
    private boolean enabled = true;
    private Duration interval = Duration.ofMillis(250);

    public Duration getInterval() {
        return interval;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
