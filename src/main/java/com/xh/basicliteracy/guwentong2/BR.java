/*
 * Assigns integer ids 0 to 4 to binding variable names, mirrored by the id-to-name table in
 * DataBinderMapperImpl.
 */
package com.xh.basicliteracy.guwentong2;

/**
 * DataBinding生成的BR文件，主要是在xml中用到的data变量
 */
public class BR {
  public static final int _all = 0;

  public static final int bean = 1;

  public static final int click = 2;

  public static final int data = 3;

  public static final int userRankData = 4;
}
