/*
 * Holds a folder scan's result, a byte total and an entry count, which AndroidDataCleanManager
 * reads.
 */
package com.dalrevex.adroiddataclean;

public class CleanSummary {

  private long size;

  private int count;

  public long getSize() {
    return size;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }
}
