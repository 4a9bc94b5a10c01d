/*
 * Checks that Channel, ProductType and ResultCode each turn every constant's value back into that
 * constant through fromValue, and that a value no constant carries is rejected with
 * IllegalArgumentException.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class CodesTest {
  @Test
  public void eachConstantComesBackFromItsValue() {
    for (Channel entry : Channel.values()) {
      assertEquals(entry, Channel.fromValue(entry.getValue()));
    }
    for (ProductType entry : ProductType.values()) {
      assertEquals(entry, ProductType.fromValue(entry.getValue()));
    }
    for (ResultCode entry : ResultCode.values()) {
      assertEquals(entry, ResultCode.fromValue(entry.getValue()));
    }
    // Zero is checked directly so that Success stays tied to that number, whatever the loop above
    // finds.
    assertEquals(ResultCode.Success, ResultCode.fromValue(0));
  }

  @Test
  public void unlistedValueThrows() {
    assertThrows(IllegalArgumentException.class, () -> Channel.fromValue(4));
    assertThrows(IllegalArgumentException.class, () -> ProductType.fromValue(-1));
    assertThrows(IllegalArgumentException.class, () -> ResultCode.fromValue(1));
  }
}
