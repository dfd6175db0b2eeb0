/*
 * Sends a multipart/form-data POST, streaming each part straight into the connection as it is
 * added. The constructor opens the connection and its output stream, addFormField and addFilePart
 * write parts in call order, and execute writes the closing delimiter, closes the stream and
 * returns the response body. Parts must therefore be added before the single call to execute.
 */
package dranoNia.FullSFA.GerSFA;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class MultipartUploader {
   /**
    * Each part opens with "--*****" plus CRLF, and execute ends the body with "--*****--".
    */
   private final String boundary = "*****";
   private final String lineEnd = "\r\n";
   private final String twoHyphens = "--";
   private HttpURLConnection connection;
   private DataOutputStream outputStream;
 
   public MultipartUploader(String requestUrl) throws IOException
   {
      URL url = new URL(requestUrl);
      this.connection = (HttpURLConnection) url.openConnection();
      this.connection.setUseCaches(false);
      this.connection.setDoOutput(true);
      this.connection.setDoInput(true);
      this.connection.setRequestMethod("POST");
      this.connection.setRequestProperty("Connection", "Keep-Alive");
      this.connection.setRequestProperty("Cache-Control", "no-cache");
      this.connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
      // Getting the output stream connects, so every request property must be set above it.
      this.outputStream = new DataOutputStream(this.connection.getOutputStream());
   }
 
   /**
    * Writes the delimiter, the headers, a blank line, then the value with its own CRLF; flushing
    * sends the part out immediately.
    */
   public final void addFormField(String name, String value) throws IOException {
      String str = this.twoHyphens + this.boundary + this.lineEnd;
      this.outputStream.writeBytes(str);
      str = "Content-Disposition: form-data; name=\"" + name + "\"" + this.lineEnd;
      this.outputStream.writeBytes(str);   
      str = "Content-Type: text/plain; charset=UTF-8" + this.lineEnd;
      this.outputStream.writeBytes(str);
      str = this.lineEnd;
      this.outputStream.writeBytes(str);   
      str = value + this.lineEnd;
      this.outputStream.writeBytes(str);
      this.outputStream.flush();
   }
 
   public final void addFilePart(String fieldName, File uploadFile)
         throws IOException {
         String fileName = uploadFile.getName();
         String str = this.twoHyphens + this.boundary + this.lineEnd;
         this.outputStream.writeBytes(str);
         String str2 = "Content-Disposition: form-data; name=\"" + fieldName
               + "\";filename=\"" +
                     fileName + "\"" + this.lineEnd;
         this.outputStream.writeBytes(str2);
         // The blank line ends the part's headers; the file part gets no Content-Type header.
         this.outputStream.writeBytes(this.lineEnd);
         File file = new File(uploadFile.getPath());
         // The whole file is read into one array of its length, cast to int.
         int fileLength = (int)file.length();
         byte[] bytes = new byte[fileLength];
         try
         {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(
                  new FileInputStream(file)
            );
            bufferedInputStream.read(bytes, 0, fileLength);
            bufferedInputStream.close();
         }
         catch (FileNotFoundException e) 
         {
            e.printStackTrace();
         } 
         catch (IOException e) 
         {
            e.printStackTrace();
         }
         // No CRLF follows the bytes here; execute writes one before the closing delimiter.
         this.outputStream.write(bytes);
   }
 
   public final String execute() throws IOException {
      StringBuilder str = new StringBuilder();
      str.append(lineEnd);
      str.append(this.twoHyphens + this.boundary + this.twoHyphens + lineEnd);
      this.outputStream.writeBytes(str.toString());
      this.outputStream.flush();
      // Closing the stream completes the body so getResponseCode can read the reply.
      this.outputStream.close();
     
      int responseCode = this.connection.getResponseCode();
      // Only 200 is read; any other code, including other 2xx ones such as 201, throws an
      // IOException naming it.
      if (responseCode == HttpURLConnection.HTTP_OK){
    	  BufferedInputStream inputStream = new BufferedInputStream(
                  this.connection.getInputStream());
            BufferedReader reader = new BufferedReader(
                  new InputStreamReader(inputStream));
            String line = "";
            StringBuilder response = new StringBuilder();
            while ((line = reader.readLine()) != null) {
               // readLine drops line terminators, so each line is re-ended with "\n"; "a\r\nb"
               // becomes "a\nb\n".
               response.append(line).append("\n");
            }
            reader.close();
            String result = response.toString();
            this.connection.disconnect();
            return result;
      }
      else {
    	  throw new IOException("Server returned non-OK status: " + responseCode);
      }
   }
}
