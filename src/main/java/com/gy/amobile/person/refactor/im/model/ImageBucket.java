/*
 * Public-field holder for image items; count is never derived from imageList.
 */
package com.gy.amobile.person.refactor.im.model;

import java.util.List;

public class ImageBucket {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;
}
