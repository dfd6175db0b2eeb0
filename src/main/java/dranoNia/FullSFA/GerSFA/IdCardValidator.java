/*
 * Checks identification numbers of several fixed layouts against their check digits, returning
 * true only when the length, any required prefix and every check digit match. Each public validate
 * method strips the input down to its digits with removeMatches and turns them into an Integer
 * array with toDigits. It then multiplies the digits by a per-position weight table through
 * weightDigits and reduces the total, from sumOfDigits or sumOfDigitSums, with a modulus to get
 * each expected check digit. The only instance state is a compiled digit pattern, so the methods
 * share nothing mutable and can be called in any order. Where a layout has two check digits, the
 * first is verified before the second is computed, and a mismatch on the first returns false at
 * once.
 */
package dranoNia.FullSFA.GerSFA;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class IdCardValidator {

  /**
   * Matches one ASCII digit 0-9; toDigits tests each character against it, one at a time.
   */
  private final Pattern digitPattern = Pattern.compile("[0-9]");

  /**
   * Walks the string character by character and keeps only the characters that match digitPattern,
   * so "12.3-4" yields [1, 2, 3, 4]; an empty or digit-free string gives an empty array.
   */
  private Integer[] toDigits(final String s) {
    final List<Integer> result = new ArrayList<Integer>();
    for (int i = 0; i < s.length(); i++) {
      final String str = s.substring(i, i + 1);
      if (digitPattern.matcher(str).matches()) {
        result.add(Integer.parseInt(str));
      }
    }
    return result.toArray(new Integer[] {});
  }

  /**
   * Takes the final character of the number's decimal text, so 47 gives 7 and 130 gives 0; a
   * single-character value is returned unchanged.
   */
  private static int lastDigit(final int intValue) {
    final String str = Integer.toString(intValue);
    int result;
    if (str.length() != 1) {
      result = Integer.parseInt(str.substring(str.length() - 1, str.length()));
    }
    else {
      result = intValue;
    }
    return result;
  }

  /**
   * Plain total of the array; an empty array gives 0.
   */
  private static int sumOfDigits(final Integer[] integers) {
    int total = 0;
    for (int i : integers) {
      total += i;
    }
    return total;
  }

  /**
   * Upper-cases before deleting, so a pattern that keeps an uppercase letter (the P in validateSp)
   * also keeps its lowercase form.
   */
  private static String removeMatches(final String s, final String matches) {
    return s.toUpperCase().replaceAll(matches, "");
  }

  /**
   * Linear search that returns true as soon as value equals one of the candidates; with no
   * candidates it returns false.
   */
  private static boolean containsValue(final int value, final Integer... integers) {
    boolean matched = false;
    for (int i : integers) {
      if (value == i) {
        matched = true;
        break;
      }
    }
    return matched;
  }

  /**
   * weight digits
   */
  private static Integer[] weightDigits(final Integer[] digits, final Integer[] weights) {
    // The result has one entry per weight, not per digit: digit i is multiplied by weight i,
    // missing digits count as 0, and digits past the end of the weight table are ignored. This is
    // how trailing check digits are kept out of the sums; for example, digits [1, 2, 3] with
    // weights [9, 8] give [9, 16].
    final Integer[] weighted = new Integer[weights.length];
    for (int i = 0; i < weights.length; i++) {
      final int weight = weights[i];
      final int digit = digits.length > i ? digits[i] : 0;
      weighted[i] = digit * weight;
    }
    return weighted;
  }

  /**
   * sum each digits of digits
   */
  private int sumOfDigitSums(final Integer[] digits) {
    // Adds single digits directly and recurses into the decimal digits of any value of 10 or more,
    // so [7, 12, 18] gives 7 + 3 + 9 = 19.
    int sum = 0;
    for (final int digit : digits) {
      if (digit < 10) {
        sum += digit;
      }
      else {
        sum += sumOfDigitSums(toDigits(Integer.toString(digit)));
      }
    }
    return sum;
  }

  /**
   * 11 digits; positions 3 and 4 must be 01, 02, 03 or 99 and are left out of the check
   */
  public final boolean validateTo(final String idCard) {
    final boolean result;
    final Integer[] weight = {9, 8, 7, 6, 5, 4, 3, 2};

    // Keeps only digits, so separators such as dots, dashes or slashes in the input do not affect
    // the length test.
    final String rsidCard = removeMatches(idCard, "[^0-9]");

    if (rsidCard.length() == 11) {
      // Reads the third and fourth digits as one number, so "01" parses to 1 and can match the
      // candidate list 1, 2, 3, 99.
      final int twodigits = Integer.parseInt(rsidCard.substring(2, 4));
      if (containsValue(twodigits, 1, 2, 3, 99)) {
        // Drops those two digits, leaving nine; the eight weights cover the first eight, and
        // digits[8], the original last digit, is the check digit.
        final Integer[] digits = toDigits(rsidCard.substring(0, 2) + rsidCard.substring(4));
        final int mod11 = sumOfDigits(weightDigits(digits, weight)) % 11;
        // Check digit is 11 minus the remainder, with remainders 0 and 1 (giving 11 and 10) mapped
        // to 0; for example, sum 97 has remainder 9 and gives 2, while sum 100 has remainder 1 and
        // gives 0.
        int checksum = 11 - mod11;
        if (checksum == 10 || checksum == 11) {
          checksum = 0;
        }
        result = digits[8] == checksum;
      }
      else {
        result = false;
      }
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 13 digits starting with 01, two check digits
   */
  public final boolean validateAc(final String idCard) {
    final boolean result;
    final Integer[] weight1 = {4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};
    final Integer[] weight2 = {5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};
    final String rsidCard = removeMatches(idCard, "[^0-9]");
    // Requires exactly 13 digits with "01" as the first two.
    if (rsidCard.length() == 13 && "01".equals(rsidCard.substring(0, 2))) {
      final Integer[] digits = toDigits(rsidCard);
      // The first check covers digits 0-10 with weight1 and must equal digits[11].
      final int mod11a = sumOfDigits(weightDigits(digits, weight1)) % 11;
      int checksum1 = 11 - mod11a;
      if (checksum1 == 10 || checksum1 == 11) {
        checksum1 = 0;
      }
      if (digits[11] == checksum1) {
        // The second check runs only after the first matches; its twelve weights include the first
        // check digit at index 11, and the result is compared with digits[12].
        final int mod11b = sumOfDigits(weightDigits(digits, weight2)) % 11;
        int checksum2 = 11 - mod11b;
        if (checksum2 == 10 || checksum2 == 11) {
          checksum2 = 0;
        }
        result = digits[12] == checksum2;
      }
      else {
        result = false;
      }
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 9 digits starting with 24
   */
  public final boolean validateAl(final String idCard) {
    final boolean result;
    final Integer[] weight = {9, 8, 7, 6, 5, 4, 3, 2};
    final String rsidCard = removeMatches(idCard, "[^0-9]");
    if (rsidCard.length() == 9 && "24".equals(rsidCard.substring(0, 2))) {
      final Integer[] digits = toDigits(rsidCard);
      // Takes (10 × sum) mod 11 by subtracting the truncated quotient times 11; for example, sum
      // 50 gives 500, 500 / 11 truncates to 45, and 500 - 495 = 5. A result of 10 becomes 0.
      final int tenTimes = sumOfDigits(weightDigits(digits, weight)) * 10;
      final int rest = tenTimes - (int) (tenTimes / 11.0) * 11;
      int checksum = rest;
      if (checksum == 10) {
        checksum = 0;
      }
      result = digits[8] == checksum;
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 9 digits checked modulus 11 (floored)
   */
  public final boolean validateAm(final String idCard) {
    final boolean result;
    final Integer[] r24 = {9, 8, 7, 6, 5, 4, 3, 2};
    final String rsidCard = removeMatches(idCard, "[^0-9]");
    if (rsidCard.length() == 9) {
      final Integer[] digits = toDigits(rsidCard);
      // Holds the whole weighted sum, not a remainder.
      final int mod11 = sumOfDigits(weightDigits(digits, r24));
      int checksum;
      // Sums of 11 or more use 11 minus the remainder, with remainders 0 and 1 giving 0 (sum 30
      // has remainder 8 and gives 3; sum 23 has remainder 1 and gives 0); smaller sums use 11
      // minus the sum itself.
      if (mod11 >= 11) {
        final int mod11bf = mod11 % 11;
        checksum = mod11bf <= 1 ? 0 : 11 - mod11bf;
      }
      else {
        checksum = 11 - mod11;
      }
      result = digits[8] == checksum;
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 9 digits starting with 03
   */
  public final boolean validateAp(final String idCard) {
    final boolean result;

    final Integer[] r1 = {9, 8, 7, 6, 5, 4, 3, 2};

    final String rsidCard = removeMatches(idCard, "[^0-9]");

    if (rsidCard.length() == 9 && "03".equals(rsidCard.substring(0, 2))) {
      // The first eight digits read as an int, so with the required "03" prefix "03017500" becomes
      // 3017500.
      final int codeTeil = Integer.parseInt(rsidCard.substring(0, 8));
      int weightKorrektor;
      int checkCorrektor;
      // The number range picks an amount added to the weighted sum and the check digit used when
      // 11 minus the remainder is 11; for example, 3017500 falls in the second range, so the sum
      // gets +9 and a result of 11 becomes 1.
      if (codeTeil >= 3000001 && codeTeil <= 3017000) {
        weightKorrektor = 5;
        checkCorrektor = 0;
      }
      else if (codeTeil >= 3017001 && codeTeil <= 3019022) {
        weightKorrektor = 9;
        checkCorrektor = 1;
      }
      else {
        weightKorrektor = 0;
        checkCorrektor = 0;
      }

      final Integer[] digits = toDigits(rsidCard);
      final int mod11 = sumOfDigits(weightDigits(digits, r1)) + weightKorrektor;
      // A remainder of 1 gives 10, which becomes 0; a remainder of 0 gives 11, which becomes
      // checkCorrektor.
      int checksum = 11 - mod11 % 11;
      if (checksum == 10) {
        checksum = 0;
      }
      else if (checksum == 11) {
        checksum = checkCorrektor;
      }
      result = digits[8] == checksum;
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 8 or 9 digits with two check digits
   */
  public final boolean validateBa(final String idCard) {
    final boolean result;
    final Integer[] r1 = {7, 6, 5, 4, 3, 2};
    final Integer[] r2 = {8, 7, 6, 5, 4, 3};
    final Integer[] r3 = {8, 7, 6, 5, 4, 3, 2};
    final Integer[] r4 = {9, 8, 7, 6, 5, 4, 3};

    final String rsidCard = removeMatches(idCard, "[^0-9]");

    // In the 8-digit form digits[7] is checked first from digits 0-5, then digits[6]; the first
    // digit selects the modulus 10 scheme (0-5, 8) or the modulus 11 scheme (6, 7, 9), and any
    // other first digit fails.
    if (rsidCard.length() == 8) {
      final int firstDigit = Integer.parseInt(rsidCard.substring(0, 1));
      if (containsValue(firstDigit, 0, 1, 2, 3, 4, 5, 8)) {
        final Integer[] digits = toDigits(rsidCard);
        // Uses the last digit of the r1-weighted sum of digits 0-5; the check is 10 minus that
        // digit, with 10 mapped to 0, so sum 87 gives 10 - 7 = 3.
        int mod10 = lastDigit(sumOfDigits(weightDigits(digits, r1))) % 10;
        int checksum7 = 10 - mod10;
        if (checksum7 == 10) {
          checksum7 = 0;
        }
        if (digits[7] == checksum7) {
          // r2 also covers only digits 0-5; the last digit of that sum plus twice the first check
          // digit is reduced mod 10, and 10 minus the result (with 10 mapped to 0) must equal
          // digits[6].
          final int mod11 = lastDigit(sumOfDigits(weightDigits(digits, r2))) + checksum7 * 2;
          int checksum6 = 10 - mod11 % 10;
          if (checksum6 == 10) {
            checksum6 = 0;
          }
          result = digits[6] == checksum6;
        }
        else {
          result = false;
        }
      }
      else if (containsValue(firstDigit, 6, 7, 9)) {
        final Integer[] digits = toDigits(rsidCard);
        // Same two-step layout as the modulus 10 branch, but using whole sums mod 11, with 10 and
        // 11 mapped to 0.
        int mod11 = sumOfDigits(weightDigits(digits, r1)) % 11;
        int checksum7 = 11 - mod11;
        if (checksum7 == 10 || checksum7 == 11) {
          checksum7 = 0;
        }
        if (digits[7] == checksum7) {
          mod11 = sumOfDigits(weightDigits(digits, r2)) + checksum7 * 2;
          int checksum6 = 11 - mod11 % 11;
          if (checksum6 == 10 || checksum6 == 11) {
            checksum6 = 0;
          }
          result = digits[6] == checksum6;
        }
        else {
          result = false;
        }
      }
      else {
        result = false;
      }
    }
    else if (rsidCard.length() == 9) {
      final int firstDigit = Integer.parseInt(rsidCard.substring(0, 1));
      if (containsValue(firstDigit, 0, 1, 2, 3, 4, 5, 8)) {
        final Integer[] digits = toDigits(rsidCard);
        int mod10 = lastDigit(sumOfDigits(weightDigits(digits, r3))) % 10;
        int checksum8 = 10 - mod10;
        if (checksum8 == 10) {
          checksum8 = 0;
        }
        if (digits[8] == checksum8) {
          final int mod11 = lastDigit(sumOfDigits(weightDigits(digits, r4))) + checksum8 * 2;
          int checksum7 = 10 - mod11 % 10;
          if (checksum7 == 10) {
            checksum7 = 0;
          }
          result = digits[7] == checksum7;
        }
        else {
          result = false;
        }
      }
      else if (containsValue(firstDigit, 6, 7, 9)) {
        final Integer[] digits = toDigits(rsidCard);
        int mod11 = sumOfDigits(weightDigits(digits, r3)) % 11;
        int checksum8 = 11 - mod11;
        if (checksum8 == 10 || checksum8 == 11) {
          checksum8 = 0;
        }
        if (digits[8] == checksum8) {
          mod11 = sumOfDigits(weightDigits(digits, r4)) + checksum8 * 2;
          int checksum7 = 11 - mod11 % 11;
          if (checksum7 == 10 || checksum7 == 11) {
            checksum7 = 0;
          }
          result = digits[7] == checksum7;
        }
        else {
          result = false;
        }
      }
      else {
        result = false;
      }
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 9 digits checked modulus 11 (zero)
   */
  public final boolean validateCe(final String idCard) {
    final boolean result;
    final Integer[] weight = {9, 8, 7, 6, 5, 4, 3, 2};

    final String rsidCard = removeMatches(idCard, "[^0-9]");

    if (rsidCard.length() == 9) {
      final Integer[] digits = toDigits(rsidCard);
      // Eight weights cover digits 0-7 and digits[8] is compared with the check; for example,
      // eight 1s sum to 9+8+...+2 = 44, remainder 0, so the check digit is 0.
      final int mod11 = sumOfDigits(weightDigits(digits, weight)) % 11;
      int checksum = 11 - mod11;
      if (checksum == 10 || checksum == 11) {
        checksum = 0;
      }
      result = digits[8] == checksum;
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 13 digits, two check digits
   */
  public final boolean validateDf(final String idCard) {
    final boolean result;
    final Integer[] weight1 = {4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};
    final Integer[] weight2 = {5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};
    final String rsidCard = removeMatches(idCard, "[^0-9]");

    // Same two-check scheme as validateAc, without the "01" prefix requirement.
    if (rsidCard.length() == 13) {
      final Integer[] digits = toDigits(rsidCard);
      final int mod11a = sumOfDigits(weightDigits(digits, weight1)) % 11;
      int checksum1 = 11 - mod11a;
      if (checksum1 == 10 || checksum1 == 11) {
        checksum1 = 0;
      }
      if (digits[11] == checksum1) {
        final int mod11b = sumOfDigits(weightDigits(digits, weight2)) % 11;
        int checksum2 = 11 - mod11b;
        if (checksum2 == 10 || checksum2 == 11) {
          checksum2 = 0;
        }
        result = digits[12] == checksum2;
      }
      else {
        result = false;
      }
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 9 digits checked modulus 11 (plain)
   */
  public final boolean validateEs(final String idCard) {
    final boolean result;
    final Integer[] r1 = {9, 8, 7, 6, 5, 4, 3, 2};
    final String rsidCard = removeMatches(idCard, "[^0-9]");
    // Any 9-digit value is accepted for checking, with no prefix test.
    if (rsidCard.length() == 9) {
      final Integer[] digits = toDigits(rsidCard);
      final int mod11 = sumOfDigits(weightDigits(digits, r1)) % 11;
      int checksum = 11 - mod11;
      if (checksum == 10 || checksum == 11) {
        checksum = 0;
      }
      result = digits[8] == checksum;
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 9 digits starting with 10, 11 or 15
   */
  public final boolean validateGo(final String idCard) {
    final boolean result;

    final Integer[] r1 = {9, 8, 7, 6, 5, 4, 3, 2};

    final String rsidCard = removeMatches(idCard, "[^0-9]");

    // The first two digits, read as a number, must be 10, 11 or 15.
    if (rsidCard.length() == 9 && containsValue(Integer.parseInt(rsidCard.substring(0, 2)), 10, 11, 15)) {
      final int codePart = Integer.parseInt(rsidCard.substring(0, 8));
      final Integer[] digits = toDigits(rsidCard);
      final int mod11 = sumOfDigits(weightDigits(digits, r1)) % 11;
      int checksum;
      // A remainder of 0 gives 0; a remainder of 1 (value 10) gives 1 when the first eight digits
      // lie in 10103105..10119997 and 0 otherwise.
      int checksum11a = 11 - mod11;
      if (checksum11a == 11) {
        checksum = 0;
      }
      else if (checksum11a == 10 && codePart >= 10103105 && codePart <= 10119997) {
        checksum = 1;
      }
      else if (checksum11a == 10) {
        checksum = 0;
      }
      else {
        checksum = checksum11a;
      }
      // For exactly this eight-digit value, a final digit of 1 is also accepted alongside the
      // computed one.
      if (codePart == 11094402) {
        checksum = digits[8] == 1 ? 1 : checksum;
      }
      result = digits[8] == checksum;
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 9 digits starting with 12
   */
  public final boolean validateMa(final String idCard) {
    final boolean result;
    final Integer[] weight = {9, 8, 7, 6, 5, 4, 3, 2};

    final String rsidCard = removeMatches(idCard, "[^0-9]");

    // Only values starting with "12" reach the modulus 11 check.
    if (rsidCard.length() == 9 && "12".equals(rsidCard.substring(0, 2))) {
      final Integer[] digits = toDigits(rsidCard);
      final int mod11 = sumOfDigits(weightDigits(digits, weight)) % 11;
      int checksum = 11 - mod11;
      if (checksum == 10 || checksum == 11) {
        checksum = 0;
      }
      result = digits[8] == checksum;
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 13 digit with prefix-check
   */
  public final boolean validateMg(final String idCard) {
    final boolean result;

    final Integer[] multiplyBy1Then2 = {1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2};
    final Integer[] weight = {3, 2, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
    final String rsidCard = removeMatches(idCard, "[^0-9]");

    if (rsidCard.length() == 13) {
      // Inserts a 0 after the third digit, giving 14 digits; the 1-2 weights cover indexes 0-11,
      // and digits1[12] is the original twelfth digit.
      final Integer[] digits1 = toDigits(rsidCard.substring(0, 3) + "0" + rsidCard.substring(3));
      final Integer[] axit = weightDigits(digits1, multiplyBy1Then2);
      // The digit sums of the doubled products are added, so a product of 16 counts as 7.
      final int sum = sumOfDigitSums(axit);
      // Luhn-style: the check is the distance from the sum up to the nearest multiple of ten at or
      // above it, e.g. sum 43 gives 50 - 43 = 7 and sum 40 gives 0.
      final int checksum = (((int) (sum / 10.0) + 1) * 10 - sum) % 10;
      if (digits1[12] == checksum) {
        // The second check uses the original 13 digits; twelve weights cover indexes 0-11 and the
        // last digit is the check.
        final Integer[] digits2 = toDigits(rsidCard);
        final int mod11 = sumOfDigits(weightDigits(digits2, weight)) % 11;
        int checksum12 = 11 - mod11;
        if (checksum12 == 10 || checksum12 == 11) {
          checksum12 = 0;
        }
        result = digits2[12] == checksum12;
      }
      else {
        result = false;
      }
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 9 digits starting with 28
   */
  public final boolean validateMs(final String idCard) {
    final boolean result;
    final Integer[] weight = {9, 8, 7, 6, 5, 4, 3, 2};

    final String rsidCard = removeMatches(idCard, "[^0-9]");

    // Only values starting with "28" reach the check.
    if (rsidCard.length() == 9 && "28".equals(rsidCard.substring(0, 2))) {
      final Integer[] digits = toDigits(rsidCard);
      final int mod11 = sumOfDigits(weightDigits(digits, weight)) % 11;
      int checksum = 11 - mod11;
      if (checksum == 10 || checksum == 11) {
        checksum = 0;
      }
      result = digits[8] == checksum;
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 11 digits, check digit last
   */
  public final boolean validateMt(final String idCard) {
    final boolean result;
    // Ten weights cover digits 0-9, and digits[10] is the check digit.
    final Integer[] weight = {3, 2, 9, 8, 7, 6, 5, 4, 3, 2};

    final String rsidCard = removeMatches(idCard, "[^0-9]");

    if (rsidCard.length() == 11) {
      final Integer[] digits = toDigits(rsidCard);
      final int mod11 = sumOfDigits(weightDigits(digits, weight)) % 11;
      int checksum = 11 - mod11;
      if (checksum == 10 || checksum == 11) {
        checksum = 0;
      }
      result = digits[10] == checksum;
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 9 digits starting with 15
   */
  public final boolean validatePa(final String idCard) {
    final boolean result;
    final Integer[] weight = {9, 8, 7, 6, 5, 4, 3, 2};

    final String rsidCard = removeMatches(idCard, "[^0-9]");

    // Only values starting with "15" reach the check.
    if (rsidCard.length() == 9 && "15".equals(rsidCard.substring(0, 2))) {
      final Integer[] digits = toDigits(rsidCard);
      final int mod11 = sumOfDigits(weightDigits(digits, weight)) % 11;
      int checksum = 11 - mod11;
      if (checksum == 10 || checksum == 11) {
        checksum = 0;
      }
      result = digits[8] == checksum;
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 9 digits checked modulus 11 (generic)
   */
  public final boolean validatePb(final String idCard) {
    final boolean result;
    final Integer[] r1 = {9, 8, 7, 6, 5, 4, 3, 2};

    final String rsidCard = removeMatches(idCard, "[^0-9]");

    if (rsidCard.length() == 9) {
      final Integer[] digits = toDigits(rsidCard);
      // For example, a weighted sum of 130 has remainder 9, so 11 - 9 = 2 must be the ninth digit.
      final int mod11 = sumOfDigits(weightDigits(digits, r1)) % 11;
      int checksum = 11 - mod11;
      if (checksum == 10 || checksum == 11) {
        checksum = 0;
      }
      result = digits[8] == checksum;
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 9 digits with two check digits
   */
  public final boolean validatePe(final String idCard) {
    final boolean result;
    // weight1 covers digits 0-6 for digits[7]; weight2 covers digits 0-7, including that first
    // check, for digits[8].
    final Integer[] weight1 = {8, 7, 6, 5, 4, 3, 2};
    final Integer[] weight2 = {9, 8, 7, 6, 5, 4, 3, 2};
    final String rsidCard = removeMatches(idCard, "[^0-9]");
    if (rsidCard.length() == 9) {
      final Integer[] digits = toDigits(rsidCard);
      final int mod11a = sumOfDigits(weightDigits(digits, weight1)) % 11;
      int checksum1 = 11 - mod11a;
      if (checksum1 == 10 || checksum1 == 11) {
        checksum1 = 0;
      }
      if (digits[7] == checksum1) {
        final int mod11b = sumOfDigits(weightDigits(digits, weight2)) % 11;
        int checksum2 = 11 - mod11b;
        if (checksum2 == 10 || checksum2 == 11) {
          checksum2 = 0;
        }
        result = digits[8] == checksum2;
      }
      else {
        result = false;
      }
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 9 digits checked modulus 11 (others)
   */
  public final boolean validatePi(final String idCard) {
    final boolean result;
    final Integer[] r1 = {9, 8, 7, 6, 5, 4, 3, 2};
    final String rsidCard = removeMatches(idCard, "[^0-9]");
    if (rsidCard.length() == 9) {
      final Integer[] digits = toDigits(rsidCard);
      // A remainder of 0 or 1 yields 0, so two different sums map to the same check digit.
      final int mod11 = sumOfDigits(weightDigits(digits, r1)) % 11;
      int checksum = 11 - mod11;
      if (checksum == 10 || checksum == 11) {
        checksum = 0;
      }
      result = digits[8] == checksum;
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 10 digits with two check digits
   */
  public final boolean validatePr(final String idCard) {
    final boolean result;
    // weight1 covers digits 0-7 for digits[8]; weight2 covers digits 0-8, including the first
    // check, for digits[9].
    final Integer[] weight1 = {3, 2, 7, 6, 5, 4, 3, 2};
    final Integer[] weight2 = {4, 3, 2, 7, 6, 5, 4, 3, 2};
    final String rsidCard = removeMatches(idCard, "[^0-9]");
    if (rsidCard.length() == 10) {
      final Integer[] digits = toDigits(rsidCard);
      final int mod11a = sumOfDigits(weightDigits(digits, weight1)) % 11;
      int checksum1 = 11 - mod11a;
      if (checksum1 == 10 || checksum1 == 11) {
        checksum1 = 0;
      }
      if (digits[8] == checksum1) {
        final int mod11b = sumOfDigits(weightDigits(digits, weight2)) % 11;
        int checksum2 = 11 - mod11b;
        if (checksum2 == 10 || checksum2 == 11) {
          checksum2 = 0;
        }
        result = digits[9] == checksum2;
      }
      else {
        result = false;
      }
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 8 digits
   */
  public final boolean validateRj(final String idCard) {
    final boolean result;
    // Seven weights cover digits 0-6, and digits[7] is the check digit.
    final Integer[] weight = {2, 7, 6, 5, 4, 3, 2};
    final String rsidtCard = removeMatches(idCard, "[^0-9]");
    if (rsidtCard.length() == 8) {
      final Integer[] digits = toDigits(rsidtCard);
      final int mod11 = sumOfDigits(weightDigits(digits, weight)) % 11;
      int checksum = 11 - mod11;
      if (checksum == 10 || checksum == 11) {
        checksum = 0;
      }
      result = digits[7] == checksum;
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 9 or 10 digits starting with 20
   */
  public final boolean validateRn(final String idCard) {
    final boolean result;
    final Integer[] weight1 = {9, 8, 7, 6, 5, 4, 3, 2};
    final Integer[] weight2 = {10, 9, 8, 7, 6, 5, 4, 3, 2};
    final String rsidCard = removeMatches(idCard, "[^0-9]");
    if (rsidCard.length() == 9 && "20".equals(rsidCard.substring(0, 2))) {
      final Integer[] digits = toDigits(rsidCard);
      final int mod11a = sumOfDigits(weightDigits(digits, weight1));
      // (10 × sum) mod 11, with 10 mapped to 0; for example, sum 50 gives 500 mod 11 = 5.
      final int checksum1 = mod11a * 10 % 11;
      final int checksum8 = checksum1 == 10 ? 0 : checksum1;
      result = digits[8] == checksum8;
    }
    else if (rsidCard.length() == 10 && "20".equals(rsidCard.substring(0, 2))) {
      final Integer[] digits = toDigits(rsidCard);
      final int mod11b = sumOfDigits(weightDigits(digits, weight2));
      final int checksum2 = mod11b * 10 % 11;
      final int checksum9 = checksum2 == 10 ? 0 : checksum2;
      result = digits[9] == checksum9;
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 9 digits (first three left out of the check) or 14 digits
   */
  public final boolean validateRo(final String idCard) {
    final boolean result;

    final Integer[] r1 = {6, 5, 4, 3, 2};
    final Integer[] r2 = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};

    final String rsidCard = removeMatches(idCard, "[^0-9]");

    if (rsidCard.length() == 9) {
      // Drops the first three digits; five weights cover the next five, and digits[5] is the
      // original last digit.
      final Integer[] digits = toDigits(rsidCard.substring(3));
      final int mod11 = sumOfDigits(weightDigits(digits, r1)) % 11;
      int checksum = 11 - mod11;
      if (checksum == 10 || checksum == 11) {
        // Maps 10 to 0 and 11 to 1, so a remainder of 0 gives check digit 1.
        checksum = checksum - 10;
      }
      result = digits[5] == checksum;
    }
    else if (rsidCard.length() == 14) {
      final Integer[] digits = toDigits(rsidCard);
      final int mod11 = sumOfDigits(weightDigits(digits, r2)) % 11;
      int checksum = 11 - mod11;
      if (checksum == 10 || checksum == 11) {
        checksum = checksum - 10;
      }
      result = digits[13] == checksum;
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 9 digits checked modulus 9
   */
  public final boolean validateRr(final String idCard) {
    // Starts true and is cleared on a wrong length or a mismatched check digit.
    boolean result = true;

    final Integer[] weight = {1, 2, 3, 4, 5, 6, 7, 8};

    final String rsidCard = removeMatches(idCard, "[^0-9]");

    if (rsidCard.length() == 9) {
      final Integer[] digits = toDigits(rsidCard);

      // Ascending weights 1-8, and the check is the sum mod 9 itself; for example, sum 100 gives
      // 1.
      final int mod9 = sumOfDigits(weightDigits(digits, weight)) % 9;
      if (digits[8] != mod9) {
        result = false;
      }
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 10 digits
   */
  public final boolean validateRs(final String idCard) {
    final boolean result;
    // Nine weights cover digits 0-8, and digits[9] is the check digit.
    final Integer[] r32 = {2, 9, 8, 7, 6, 5, 4, 3, 2};

    final String rsidCard = removeMatches(idCard, "[^0-9]");

    if (rsidCard.length() == 10) {
      final Integer[] digits = toDigits(rsidCard);
      final int mod11 = sumOfDigits(weightDigits(digits, r32)) % 11;
      int checksum = 11 - mod11;
      if (checksum == 10 || checksum == 11) {
        checksum = 0;
      }
      result = digits[9] == checksum;
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 9 digits checked modulus 11
   */
  public final boolean validateSc(final String idCard) {
    final boolean result;
    final Integer[] r1 = {9, 8, 7, 6, 5, 4, 3, 2};

    final String rsidCard = removeMatches(idCard, "[^0-9]");

    if (rsidCard.length() == 9) {
      final Integer[] digits = toDigits(rsidCard);
      // For example, sum 121 has remainder 0, giving 11, which becomes 0.
      final int mod11 = sumOfDigits(weightDigits(digits, r1)) % 11;
      int checksum = 11 - mod11;
      if (checksum == 10 || checksum == 11) {
        checksum = 0;
      }
      result = digits[8] == checksum;
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 9 digits checked modulus 11 (over)
   */
  public final boolean validateSe(final String idCard) {
    final boolean result;
    final Integer[] r1 = {9, 8, 7, 6, 5, 4, 3, 2};

    final String rsidCard = removeMatches(idCard, "[^0-9]");

    if (rsidCard.length() == 9) {
      final Integer[] digits = toDigits(rsidCard);
      // For example, sum 55 has remainder 0 and sum 56 has remainder 1; both give check digit 0.
      final int mod11 = sumOfDigits(weightDigits(digits, r1)) % 11;
      int checksum = 11 - mod11;
      if (checksum == 10 || checksum == 11) {
        checksum = 0;
      }
      result = digits[8] == checksum;
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * 12 digits, or 13 characters starting with P
   */
  public final boolean validateSp(final String idCard) {
    final boolean result;
    final Integer[] weight1 = {1, 3, 4, 5, 6, 7, 8, 10};
    final Integer[] weight2 = {3, 2, 10, 9, 8, 7, 6, 5, 4, 3, 2};
    // Keeps P as well as digits; the removeMatches upper-casing also keeps a lowercase p.
    final String rsidCard = removeMatches(idCard, "[^0-9P]");
    // Accepts 12 characters, or 13 starting with P.
    if (rsidCard.length() == 12 || (rsidCard.length() == 13 && "P".equals(rsidCard.subSequence(0, 1)))) {
      // toDigits drops the P, so in the P form the array holds the twelve digits after it.
      final Integer[] digits = toDigits(rsidCard);
      if ("P".equals(rsidCard.subSequence(0, 1))) {
        // weight1 covers digits 0-7; the last digit of sum mod 11 turns a remainder of 10 into 0,
        // and the result must equal digits[8].
        final int mod11 = lastDigit(sumOfDigits(weightDigits(digits, weight1)) % 11);
        result = digits[8] == mod11;
      }
      else {
        final int mod111 = lastDigit(sumOfDigits(weightDigits(digits, weight1)) % 11);
        if (digits[8] == mod111) {
          // The second check weights digits 0-10, including the first check at index 8, and is
          // compared with digits[11].
          final int mod112 = lastDigit(sumOfDigits(weightDigits(digits, weight2)) % 11);
          result = digits[11] == mod112;
        }
        else {
          result = false;
        }
      }
    }
    else {
      result = false;
    }
    return result;
  }

}
