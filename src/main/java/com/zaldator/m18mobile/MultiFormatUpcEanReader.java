/*
 * Decodes a UPC/EAN barcode from one row: it finds the start guard once and lets each format
 * reader try in turn, returning the first success. The constructor fixes the reader list from the
 * POSSIBLE_FORMATS hint. An EAN-13 result that starts with 0 is reported as UPC-A when the hints
 * passed to decodeRow allow that format.
 */
package com.zaldator.m18mobile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * 在一条线上同时读取一个UPC/EAN条形码，尝试为更严格的尝试提供“最佳”结果
 */
public final class MultiFormatUpcEanReader extends OneDReader {

  /**
   * Built once in the constructor; decodeRow tries the readers in this order and reset resets each
   * one.
   */
  public final UpcEanReader[] readers;

  public MultiFormatUpcEanReader(Map<DecodeHintType,?> hints) {
    @SuppressWarnings("unchecked")
    Collection<BarcodeFormat> possibleFormats = hints == null ? null :
        (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
    Collection<UpcEanReader> readers = new ArrayList<>();
    if (possibleFormats != null) {
      // EAN-13 and UPC-A exclude each other here: when both are requested only the EAN-13 reader
      // is added, because decodeRow turns leading-zero EAN-13 results into UPC-A.
      if (possibleFormats.contains(BarcodeFormat.EAN_13)) {
        readers.add(new Ean13Reader());
      } else if (possibleFormats.contains(BarcodeFormat.UPC_A)) {
        readers.add(new UpcAReader());
      }
      if (possibleFormats.contains(BarcodeFormat.EAN_8)) {
        readers.add(new Ean8Reader());
      }
      if (possibleFormats.contains(BarcodeFormat.UPC_E)) {
        readers.add(new UpcEReader());
      }
    }
    // No hints, no format list, or a list with none of the four formats all lead to the default
    // set of three readers.
    if (readers.isEmpty()) {
      readers.add(new Ean13Reader());
      // UPC-A属于EAN-13，我们已经尝试过了
      readers.add(new Ean8Reader());
      readers.add(new UpcEReader());
    }
    this.readers = readers.toArray(new UpcEanReader[0]);
  }

  @Override
  public void reset() {
    for (UpcEanReader reader : readers) {
      reader.reset();
    }
  }

  @Override
  public DecodeResult decodeRow(int rowNumber, BitArray row, Map<DecodeHintType,?> hints)
      throws NotFoundException {

    // 起始保护图案只查找一次，供所有读取器共用
    int[] startGuardPattern = UpcEanReader.findStartGuard(row);
    for (UpcEanReader reader : readers) {
      try {
        DecodeResult result =
            reader.decodeRowWithGuard(rowNumber, row, startGuardPattern, hints);
        // 以0开头的EAN-13结果可能是UPC-A
        boolean ean13MayBeUpca =
            result.getBarcodeFormat() == BarcodeFormat.EAN_13 &&
            result.getText().charAt(0) == '0';

        // Read for each successful result, so the hints passed to this call, not the
        // constructor's, decide whether UPC-A may be returned.
        @SuppressWarnings("unchecked")
        Collection<BarcodeFormat> possibleFormats =
            hints == null ? null : (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
        boolean canReturnUpca =
            possibleFormats == null || possibleFormats.contains(BarcodeFormat.UPC_A);

        // For example, EAN-13 text 0123456789012 becomes UPC-A 123456789012, while the raw bytes,
        // points and metadata stay those of the EAN-13 result.
        if (ean13MayBeUpca && canReturnUpca) {
          // 返回去掉前导0的UPC-A结果
          DecodeResult upcaResult =
              new DecodeResult(result.getText().substring(1), // remove leading 0
                                 result.getRawBytes(),
                                 result.getResultPoints(),
                                 BarcodeFormat.UPC_A);
          upcaResult.setResultMetadata(result.getResultMetadata());
          return upcaResult;
        }
        return result;
      } catch (BaseException re) {
        // 继续尝试
      }
    }

    // Reached only when every reader has failed with a BaseException.
    throw NotFoundException.getNotFoundInstance();
  }

}
