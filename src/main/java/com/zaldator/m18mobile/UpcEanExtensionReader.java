/*
 * Base for UPC/EAN extension readers: it decodes the middle digits into one number, lets a
 * subclass append that number as characters, then appends the subclass's checksum padded with
 * leading zeros to six digits.
 */
package com.zaldator.m18mobile;

public abstract class UpcEanExtensionReader extends UpcEanSupport {

  public UpcEanExtensionReader(BitArray row) {
    super(row);
  }

  public final void appendExtensionValue(StringBuilder result, int rowOffset, int startRange) {
    // getReader comes from UpcEanSupport, and this value feeds both the characters and the
    // checksum.
    int value = getReader().decodeMiddle(rowOffset, startRange);
    appendExtensionChars(result, value);

    // 将校验和补零至6位后追加
    int checksum = calculateChecksum(value);
    int checkDigit = 100000;
    // Five divisions, by 100000 down to 10, add one '0' per missing leading digit: checksum 42
    // gets four zeros and gives 000042, and 0 gets five and gives 000000.
    for (int i = 0; i < 5; i++) {
      if(checksum / checkDigit == 0){
        result.append('0');
      }
      checkDigit /= 10;
    }
    result.append(checksum);
  }

  /**
   * 执行实际的扩展解码以追加到String
   *
   * @param result 要追加解码的字符的字符串生成器
   * @param value 解码出的数值
   */
  public abstract void appendExtensionChars(StringBuilder result, int value);

  /**
   * 计算校验和
   *
   * @param value 解码出的数值
   * @return 校验和的值
   */
  public abstract int calculateChecksum(int value);

}
