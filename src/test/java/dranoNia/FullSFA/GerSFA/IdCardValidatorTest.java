package dranoNia.FullSFA.GerSFA;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdCardValidatorTest {

  private final IdCardValidator validator = new IdCardValidator();

  @Test
  public void stateRegistrationOfSaoPauloChecksBothDigits() {
    assertTrue(validator.validateSp("110.042.490.114"));
    // ninth digit wrong
    assertFalse(validator.validateSp("110.042.491.114"));
    // twelfth digit wrong
    assertFalse(validator.validateSp("110.042.490.115"));
    assertFalse(validator.validateSp("110.042.490"));
  }

  @Test
  public void stateRegistrationOfMinasGeraisWithFirstCheckDigitZero() {
    // the weighted digit sum is 60, a multiple of ten
    assertTrue(validator.validateMg("790.328.921/8400"));
  }
}
