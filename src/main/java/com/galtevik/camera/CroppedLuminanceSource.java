/*
 * Gives ZXing greyscale access to a rectangle of a preview frame by indexing into the leading
 * luminance plane of the full frame buffer, which is held by reference. getRow and getMatrix read
 * through the crop offsets, one row at a time where needed. A greyscale bitmap of the crop can
 * also be rendered for display.
 */
package com.galtevik.camera;

import android.graphics.Bitmap;

/**
 * Luminance source over the planar Y data of a camera preview frame,
 * cropped to a rectangle within the full data.
 */
public final class CroppedLuminanceSource extends com.google.zxing.LuminanceSource {

  private final byte[] data;
  private final int dataWidth;
  private final int dataHeight;
  private final int left;
  private final int top;

  public CroppedLuminanceSource(byte[] data, int dataWidth, int dataHeight,
      int left, int top, int width, int height) {
    super(width, height);

    // The crop must end inside the data; for example, left 100 plus width 400 must not exceed a
    // data width of 640.
    if (left + width > dataWidth || top + height > dataHeight) {
      throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
    }

    this.data = data;
    this.dataWidth = dataWidth;
    this.dataHeight = dataHeight;
    this.left = left;
    this.top = top;
  }

  @Override
  public byte[] getRow(int y, byte[] row) {
    if (y < 0 || y >= getHeight()) {
      throw new IllegalArgumentException("Requested row is outside the image: " + y);
    }
    int width = getWidth();
    if (row == null || row.length < width) {
      row = new byte[width];
    }
    // Row y of the crop starts at data row y+top; with top 10, left 100 and dataWidth 640, row 2
    // starts at 12*640+100 = 7780.
    int offset = (y + top) * dataWidth + left;
    System.arraycopy(data, offset, row, 0, width);
    return row;
  }

  @Override
  public byte[] getMatrix() {
    int width = getWidth();
    int height = getHeight();
    if (width == dataWidth && height == dataHeight) {
      // Returns the backing array itself, not a copy, when the crop covers the whole frame.
      return data;
    }

    int area = width * height;
    byte[] matrix = new byte[area];
    int inputOffset = top * dataWidth + left;

    // If the width matches the full width of the underlying data, perform a
    // single copy.
    if (width == dataWidth) {
      System.arraycopy(data, inputOffset, matrix, 0, area);
      return matrix;
    }

    // Otherwise copy one cropped row at a time.
    byte[] yuv = data;
    for (int y = 0; y < height; y++) {
      int outputOffset = y * width;
      System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
      inputOffset += dataWidth;
    }
    return matrix;
  }

  @Override
  public boolean isCropSupported() {
    return true;
  }

  public int getDataHeight() {
    return dataHeight;
  }

  public int getDataWidth() {
    return dataWidth;
  }

  public Bitmap renderCroppedGreyscaleBitmap() {
    int width = getWidth();
    int height = getHeight();

    int[] pixels = new int[width * height];
    byte[] yuv = data;
    int inputOffset = top * dataWidth + left;

    for (int y = 0; y < height; y++) {
      int outputOffset = y * width;
      for (int x = 0; x < width; x++) {
        int grey = yuv[inputOffset + x] & 0xff;
        // Multiplying by 0x010101 copies the grey byte into red, green and blue, and the top byte
        // sets full alpha; grey 0x80 becomes 0xFF808080.
        pixels[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);
      }
      inputOffset += dataWidth;
    }

    Bitmap bitmap;
    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }
}
