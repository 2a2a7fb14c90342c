/*
 * Holds a public static instance slot and a public Typeface field, both read and written directly
 * with no accessors.
 */
package app.typeface;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.HashMap;

public class TypefaceHolder {
  public static TypefaceHolder instance;
  public Typeface dinTypeface;

  static {
    new HashMap<>();
  }

  public TypefaceHolder() {
    new HashMap<>();
    new HashMap<>();
    new ArrayList<>();
    new HashMap<>();
  }
}
