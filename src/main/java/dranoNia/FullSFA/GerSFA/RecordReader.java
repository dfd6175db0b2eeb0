/*
 * Inflates zlib data with Inflater and splits the output into records separated by byte 0x1E,
 * decoding each record as UTF-8 into value. inflate must run first: it fills inflatedData and
 * resets position and segmentStart to 0.
 */
package dranoNia.FullSFA.GerSFA;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class RecordReader {

  public byte[] compressedData;
  private byte[] inflatedData;
  String value;
  public int position;
  public int segmentStart;

  public final boolean inflate() {
    boolean result = false;
    if (compressedData != null) {
      Inflater ifl = new Inflater();
      ifl.setInput(compressedData);
      byte[] bf = new byte[4096];
      ByteArrayOutputStream bout = new ByteArrayOutputStream(compressedData.length);
      int c;
      // Stops on a format error, or when no output came and more input or a dictionary is needed,
      // keeping whatever was inflated so far.
      while (!ifl.finished()) {
        c = 0;
        try {
          c = ifl.inflate(bf);
        }
        catch (DataFormatException e) {
          break;
        }
        if (c == 0 && (ifl.needsInput() || ifl.needsDictionary())) {
          break;
        }
        bout.write(bf, 0, c);
      }
      ifl.end();
      inflatedData = bout.toByteArray();
      position = 0;
      segmentStart = 0;
      result = true;
    }
    return result;
  }

  public final boolean readNext() {
    // Scans from position to the next 0x1E or the end; the increment after decoding steps past the
    // separator, so the separator is excluded from value.
    segmentStart = position;
    while (position < inflatedData.length && inflatedData[position] != 0x1e) {
      position++;
    }
    if (position <= inflatedData.length) {
      try {
        value = new String(inflatedData, segmentStart, position - segmentStart, "UTF-8");
      }
      catch (UnsupportedEncodingException e) {
      }
    }
    position++;
    return position <= inflatedData.length;
  }
}
