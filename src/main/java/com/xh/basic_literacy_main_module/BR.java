/*
 * Same id table as the business module's BR, with equal values, so an id such as BR.click (2)
 * means the same variable in either package.
 */
package com.xh.basic_literacy_main_module;

/**
 * Binding variable ids; InnerBrLookup in DataBinderMapperImpl maps these same numbers back to
 * names.
 */
public class BR {
  public static final int _all = 0;

  public static final int bean = 1;

  public static final int click = 2;

  public static final int data = 3;

  public static final int userRankData = 4;
}
