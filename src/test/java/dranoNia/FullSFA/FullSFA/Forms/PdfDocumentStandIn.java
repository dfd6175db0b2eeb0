/*
 * Replaces the device's native PDF engine so forms can write PDFs on the host. Each finished page
 * hands the texts drawn on its canvas to a shared list, in draw order. The write step then lays
 * out every collected line, from all pages, as one page of a minimal PDF 1.4 file in the Helvetica
 * font.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.pdf.PdfDocument;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stands in for the device's native PDF engine, which the host does not have: the texts drawn on
 * each page's canvas are written as the text lines of a plain one-font PDF.
 */
@Implements(PdfDocument.class)
public class PdfDocumentStandIn {

  /**
   * The document this shadow stands for, used to reach its own finishPage.
   */
  @RealObject private PdfDocument real;
  /**
   * Holds the texts of every finished page, in draw order; only nativeWriteTo reads them.
   */
  private final List<String> lines = new ArrayList<>();

  @Implementation
  protected long nativeCreateDocument() {
    // A fixed handle: no native document exists, and the native methods here ignore it.
    return 1;
  }

  @Implementation
  protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
    return 1;
  }

  @Implementation
  protected void finishPage(PdfDocument.Page page) {
    ShadowCanvas canvas = Shadow.extract(page.getCanvas());
    for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
      lines.add(canvas.getDrawnTextEvent(i).text);
    }
    // The @Direct reflector runs PdfDocument's own finishPage rather than this shadow, which would
    // otherwise call itself again.
    reflector(PdfDocumentReflector.class, real).finishPage(page);
  }

  @Implementation
  protected void nativeFinishPage(long document) {}

  @Implementation
  protected void nativeClose(long document) {}

  @Implementation
  protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
    // Begins text in font F1 at size 10, starting at (36, 806) with 12-point leading, so each '
    // operator drops one line before showing its string.
    StringBuilder content = new StringBuilder("BT /F1 10 Tf 36 806 Td 12 TL\n");
    for (String line : lines) {
      // Backslashes are escaped first, so the backslashes added before parentheses are not
      // doubled.
      content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
    }
    content.append("ET");
    // Object i is written as object i + 1, so the references 2 0 R, 3 0 R, 4 0 R and 5 0 R rely on
    // this order.
    String[] objects = {
      "<< /Type /Catalog /Pages 2 0 R >>",
      "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
      "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
      "<< /Length " + content.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + content + "\nendstream",
      "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
    };
    StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
    StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
    for (int i = 0; i < objects.length; i++) {
      // Records each object's byte offset before the object is appended, as a 10-digit zero-padded
      // number, which keeps every xref entry at 20 bytes.
      xref.append(String.format("%010d 00000 n \n", pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length));
      pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
    }
    // startxref must give the byte at which the xref table begins, which is the length of
    // everything written so far.
    int start = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
    pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
    out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
  }

  @ForType(PdfDocument.class)
  interface PdfDocumentReflector {
    @Direct
    void finishPage(PdfDocument.Page page);
  }
}
