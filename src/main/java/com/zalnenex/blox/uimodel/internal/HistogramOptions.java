/*
 * Holds histogram binning settings and converts them to and from text of the form
 * key=value;key=value. create splits the text on ";" and then on "=", writing fields directly
 * without going through the setters' clamping. toString writes the settings back, leaving out
 * infinite bounds and writing either binSize or binCount depending on useBinSize. Default settings
 * are automatic binning, six bins and unbounded min and max.
 */
package com.zalnenex.blox.uimodel.internal;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class HistogramOptions {

  /**
   * Keys shared by create and toString; create matches them ignoring case.
   */
  public static final String SHOW_CUM = "addCumm";
  public static final String SORT = "sort";
  public static final String BIN_SIZE = "binSize";
  public static final String BIN_MAX = "maxBin";
  public static final String BIN_MIN = "minBin";
  public static final String USE_SIZE = "useSize";
  public static final String BIN_COUNT = "binCount";
  public static final String BIN_MODE = "binMode";
  public static final String BIN_LIST = "binList";

  /**
   * The only two values create accepts for binMode.
   */
  public static final String MODE_AUTO = "basic";
  public static final String MODE_CUSTOM = "custom";

  /**
   * Parses a histogram options string of the form key=value;key=value;...
   * 
   * @param inValue the options string
   * @return HistogramOptions the parsed options
   */
  public static HistogramOptions create(String inValue) {
    HistogramOptions options = new HistogramOptions();
    // An empty string also yields the defaults, because the tokenizer finds no tokens.
    if (inValue == null) {
      return options;
    }
    StringTokenizer outer = new StringTokenizer(inValue, ";");
    while (outer.hasMoreTokens()) {
      String pairs = outer.nextToken();
      StringTokenizer inner = new StringTokenizer(pairs, "=");
      // StringTokenizer skips empty tokens, so "=5" reads "5" as the key. In "sort=true=x" the
      // third token becomes a further key with an empty value.
      while (inner.hasMoreTokens()) {
        String key = inner.nextToken();
        // A pair with an empty value, such as "binList=;", has no second token.
        String value = inner.hasMoreTokens() ? inner.nextToken() : "";
        if (key.equalsIgnoreCase(BIN_SIZE)) {
          // parseDouble throws NumberFormatException on an empty or non-numeric value, and nothing
          // here catches it. Writing the field directly keeps sizes below 500 and keeps a binMin
          // above binMax.
          options.binSize = Double.parseDouble(value);
        } else if (key.equalsIgnoreCase(SHOW_CUM)) {
          // Any value other than "true", in any case, stores false.
          options.addCumulative = value.equalsIgnoreCase("true");
        } else if (key.equalsIgnoreCase(SORT)) {
          options.sorted = value.equalsIgnoreCase("true");
        } else if (key.equalsIgnoreCase(BIN_MAX)) {
          options.binMax = Double.parseDouble(value);
        } else if (key.equalsIgnoreCase(BIN_MIN)) {
          options.binMin = Double.parseDouble(value);
        } else if (key.equalsIgnoreCase(USE_SIZE)) {
          options.useBinSize = value.equalsIgnoreCase("true");
        } else if (key.equalsIgnoreCase(BIN_COUNT)) {
          options.binCount = Integer.parseInt(value);
        } else if (key.equalsIgnoreCase(BIN_MODE)) {
          // "basic" sets automatic binning and "custom" clears it; any other value throws.
          options.autoBin = value.equalsIgnoreCase(MODE_AUTO);
          if (!options.autoBin) {
            if (!value.equalsIgnoreCase(MODE_CUSTOM)) {
              throw new IllegalStateException("bad mode");
            }
          }
        } else if (key.equalsIgnoreCase(BIN_LIST)) {
          StringTokenizer ends = new StringTokenizer(value, ",");
          // The array is sized to the token count, and any parse failure throws, so every slot
          // gets filled. For example, "1,2.5" gives {1.0, 2.5}, and an empty value gives a
          // zero-length array.
          options.histogramValues = new double[ends.countTokens()];
          int i = 0;
          while (ends.hasMoreTokens()) {
            String valueString = ends.nextToken();
            try {
              options.histogramValues[i] = Double.parseDouble(valueString);
              i++;
            } catch (Exception ex) {
              throw new IllegalStateException("bad number");
            }
          }
        } else {
          // Any unknown key rejects the whole string.
          throw new IllegalStateException("bad token");
        }
      }
    }
    return options;
  }

  private boolean addCumulative = false;
  private boolean sorted = false;
  private boolean autoBin = true;
  private double[] histogramValues;
  private boolean useBinSize = false;
  /**
   * Stays 0 until it is set, because the field has no initializer.
   */
  private double binSize;
  private int binCount = 6;
  private double binMin = Double.NEGATIVE_INFINITY;
  private double binMax = Double.POSITIVE_INFINITY;

  public HistogramOptions() {
  }

  public boolean isAddCumulative() {
    return addCumulative;
  }

  public void setAddCumulative(boolean addCumulative) {
    this.addCumulative = addCumulative;
  }

  public boolean isSorted() {
    return sorted;
  }

  public void setSorted(boolean sorted) {
    this.sorted = sorted;
  }

  public boolean isAutoBin() {
    return autoBin;
  }

  public void setAutoBin(boolean autoBin) {
    this.autoBin = autoBin;
  }

  public double[] getHistogramValues() {
    return histogramValues;
  }

  public void setHistogramValues(double[] histogramValues) {
    this.histogramValues = histogramValues;
  }

  /**
   * @param values a list of Double values
   */
  public void setHistogramValues(ArrayList values) {
    double[] array = new double[values.size()];
    for (int i = 0; i < array.length; i++) {
      // Each element must be a Double: any other type throws ClassCastException, and a null
      // element throws NullPointerException.
      array[i] = ((Double) values.get(i)).doubleValue();
    }
    setHistogramValues(array);
  }

  public boolean isUseBinSize() {
    return useBinSize;
  }

  public void setUseBinSize(boolean useBinSize) {
    this.useBinSize = useBinSize;
  }

  public double getBinSize() {
    return binSize;
  }

  /**
   * Sets the bin size; values not above 500 are raised to 500.
   * 
   * @param binSize
   */
  public void setBinSize(double binSize) {
    // For example, 200 becomes 500, 500 stays 500, and 750 is kept.
    if (binSize > 500) {
      this.binSize = binSize;
    } else {
      this.binSize = 500;
    }
  }

  public int getBinCount() {
    return binCount;
  }

  public void setBinCount(int binCount) {
    this.binCount = binCount;
  }

  public double getBinMin() {
    return binMin;
  }

  public void setBinMin(double binMin) {
    // binMin is held at or below the current binMax, so the order of calls matters. With min 0 and
    // max 10, setBinMin(20) stores 10, and a later setBinMax(30) leaves min at 10. When moving the
    // range up, set the max first.
    if(binMin < binMax){
      this.binMin = binMin;
    }else{
      this.binMin = binMax;
    }    
  }

  public double getBinMax() {
    return binMax;
  }

  public void setBinMax(double binMax) {
    // Mirrors setBinMin: binMax never drops below the current binMin, so when moving the range
    // down, set the min first.
    if(binMax > binMin){
      this.binMax = binMax;
    }else{
      this.binMax = binMin;
    }
  }

  public String toString() {
    String serial = "";
    if (isAddCumulative()) {
      serial += SHOW_CUM + "=" + "true" + ";";
    }
    if (isSorted()) {
      serial += SORT + "=" + "true" + ";";
    }
    // The mode and useSize are always written. With the defaults the output is
    // "binMode=basic;useSize=false;binCount=6;".
    serial += BIN_MODE + "=" + (isAutoBin() ? MODE_AUTO : MODE_CUSTOM) + ";";
    if (getBinMax() != Double.POSITIVE_INFINITY) {
      serial += BIN_MAX + "=" + getBinMax() + ";";
    }
    if (getBinMin() != Double.NEGATIVE_INFINITY) {
      serial += BIN_MIN + "=" + getBinMin() + ";";
    }
    serial += USE_SIZE + "=" + (isUseBinSize() ? "true" : "false") + ";";
    if (isUseBinSize()) {
      serial += BIN_SIZE + "=" + getBinSize() + ";";
    } else {
      serial += BIN_COUNT + "=" + getBinCount() + ";";
    }
    // A null or empty list is left out entirely.
    if (histogramValues != null && histogramValues.length > 0) {
      serial += BIN_LIST + "=" + dumpValues(histogramValues) + ";";
    }
    return serial;
  }

  /**
   * @param values
   * @return the usable values, comma separated
   */
  private String dumpValues(double[] values) {
    String work = "";
    for (int i = 0; i < values.length; i++) {
      if (isUsable(values[i])) {
        // For example, {1.0, NaN, 2.0} gives "1.0,2.0". If no value is usable, "binList=;" is
        // written, which create reads back as an empty array.
        work += (work.length() == 0 ? "" : ",") + values[i];
      }
    }
    return work;
  }

  /**
   * @param d
   * @return false for NaN and infinite values
   */
  private boolean isUsable(double d) {
    if (Double.isNaN(d)) {
      return false;
    }
    if (d == Double.POSITIVE_INFINITY) {
      return false;
    }
    if (d == Double.NEGATIVE_INFINITY) {
      return false;
    }
    return true;
  }

  /**
   * A bound counts as in use whenever it differs from its infinite default.
   */
  public boolean isUseBinMax() {
    return getBinMax() != Double.POSITIVE_INFINITY;
  }

  public boolean isUseBinMin() {
    return getBinMin() != Double.NEGATIVE_INFINITY;
  }

}
