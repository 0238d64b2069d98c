/*
 * Reads a whole input stream into one string, using the platform default charset, and closes the
 * reader when done.
 */
package core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Utils {

  public static String getStringFromInputStream(InputStream stream) {
    StringBuilder sb = new StringBuilder();
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new InputStreamReader(stream));
      String line;
      while ((line = reader.readLine()) != null) {
        // readLine strips the line terminators and none are added back, so "a\nb" comes out as
        // "ab".
        sb.append(line);
      }
    } catch (IOException e) {
      // If a read fails, the text gathered so far is still returned.
      e.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return sb.toString();
  }
}
