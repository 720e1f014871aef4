/*
 * Turns a ParcelFileDescriptor into a Bitmap of a requested size: decode hands the descriptor, the
 * target width and height, the pool and the decode format to BitmapSampler, then wraps the
 * resulting bitmap in a BitmapHolder tied to the same pool. getId returns a fixed string naming
 * this decoder.
 */
package com.zaldator.m18mobile;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class FileDescriptorBitmapDecoder implements SourceDecoder<ParcelFileDescriptor, Bitmap> {
  public final BitmapSampler downsampler;
  public final BitmapReusePool bitmapPool;
  public BitmapDecodeFormat decodeFormat;

  public FileDescriptorBitmapDecoder(BitmapReusePool bitmapPool, BitmapDecodeFormat decodeFormat) {
    this(new BitmapSampler(), bitmapPool, decodeFormat);
  }

  public FileDescriptorBitmapDecoder(BitmapSampler downsampler, BitmapReusePool bitmapPool, BitmapDecodeFormat decodeFormat) {
    this.downsampler = downsampler;
    this.bitmapPool = bitmapPool;
    this.decodeFormat = decodeFormat;
  }

  @Override
  public DecodedResource<Bitmap> decode(ParcelFileDescriptor source, int width, int height) throws IOException {
    Bitmap bitmap = downsampler.decode(source, bitmapPool, width, height, decodeFormat);
    return BitmapHolder.obtain(bitmap, bitmapPool);
  }

  @Override
  public String getId() {
    return "FileDescriptorBitmapDecoder.com.bumptech.glide.load.data.bitmap";
  }
}
