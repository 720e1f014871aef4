/*
 * Numeric text field built on AppCompatEditText that limits what can be typed to a signed or
 * unsigned number within set lengths and bounds, and shows thousand separators. The constructors
 * apply layout attributes through NumericEditAttrHelper, then setupInput installs a signed decimal
 * keyboard, one InputFilter and one TextWatcher. filterInput accepts, rewrites or refuses each
 * edit according to the sign mode and the min/max values. Once an edit is in, onTextChanged trims
 * the integer and decimal digits, regroups the thousands and puts the cursor back. The public
 * fields and setters hold the settings both of them read, and afterTextChanged reports the plain
 * number to an OnTextChangeListener, which setText(String) silences while it writes.
 */
package com.zaldator.m18base.custom.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.zaldator.m18base.custom.AttrHelper.NumericEditAttrHelper;
import com.zaldator.m18mobile.OnTextChangeListener;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class NumericAppCompatEditText extends AppCompatEditText {

    /**
     * The defaults of plus and minus Double.MAX_VALUE leave the range practically open until
     * setMaxValue or setMinValue narrows it. filterInput compares every proposed edit against both
     * values.
     */
    public BigDecimal maxValue = BigDecimal.valueOf(Double.MAX_VALUE);
    public BigDecimal minValue = BigDecimal.valueOf(-Double.MAX_VALUE);
    public String maxValueLimitMessage;
    public String minValueLimitMessage;
    /**
     * When true, the watcher regroups the integer part as 1,234,567 using thousandSep. The
     * separators are stripped again before any parse or listener call.
     */
    public boolean showThousandSep = true;
    public char thousandSep = ',';
    public char decimalPoint = '.';
    /**
     * Maximum digits before the decimal point; 0 or less forces the integer part to "0".
     * decimalLength caps the digits after the point, and 0 or less drops the decimal part.
     */
    public int integerLength = 9;
    public int decimalLength = 8;
    // 0: negative or positive, 1: positive only, 2: negative only
    public int numericFormat = 1;
    public NumericEditAttrHelper attrHelper;
    /**
     * Receives the plain number after each change; while it is null, nothing is reported.
     */
    public OnTextChangeListener textChangeListener;

    public NumericAppCompatEditText(Context context) {
        super(context);
        // Attributes are applied before setupInput, so the input type, IME action and filter set
        // there are the ones in effect.
        initAttrHelper(context, null);
        setupInput();
    }

    public NumericAppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrHelper(context, attrs);
        setupInput();
    }

    public NumericAppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrHelper(context, attrs);
        setupInput();
    }

    /**
     * Builds the helper from the layout attributes (attrs is null for the plain constructor) and
     * lets it configure this view. Being final, it cannot be overridden, which matters because the
     * constructors call it.
     */
    public final void initAttrHelper(Context context, AttributeSet attrs) {
        attrHelper = new NumericEditAttrHelper(context, attrs);
        attrHelper.applyToAppCompatEditText(this);
    }

    public void setupInput() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        // setFilters replaces any filters already on the view, leaving filterInput as the only
        // one; it sees each edit before the edit lands.
        setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> filterInput(source, start, end, dest, dstart, dend)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs after each accepted edit. It works in cursor positions counted without
            // separators, trims lengths, regroups thousands and, only when something changed,
            // rewrites the text and restores the cursor.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();

                // A lone minus is a legal intermediate state, so it is left untouched.
                if (str.equals("-"))
                    return;

                boolean isNegative = false;
                // The sign is set aside and added back at the end; start moves left by one so it
                // still indexes the unsigned string.
                if (str.startsWith("-")) {
                    isNegative = true;
                    str = str.substring(1, str.length());
                    if (start > 0) {
                        start = start - 1;
                    }
                }
                // String.split drops trailing empty strings, so "12." yields one part and
                // subStr.length > 1 only when digits follow the point.
                String[] subStr = str.split(escapeChar(decimalPoint));
                // Cursor after the edit, counted without separators: the characters before start,
                // minus separators, plus the count inserted. Example: typing "5" at the end of
                // "1,234" (start 5, count 1) gives 4 + 1 = 5.
                int preCursorPosition = (str.substring(0, start).replace(thousandSep + "", "")).length() + count;
                boolean modify = false;
                boolean checkThousandSep = showThousandSep && !subStr[0].isEmpty();

                // An integer part not grouped in threes, such as "1,2345" after that edit, forces
                // a rewrite.
                if (checkThousandSep && !Pattern.compile("^-?\\d{1,3}(" + escapeChar(thousandSep) + "\\d{3})*$").matcher(subStr[0]).matches()) {
                    modify = true;
                }

                subStr[0] = subStr[0].replace(thousandSep + "", "");

                //check integer length
                if (subStr[0].length() > 0) {
                    // With integerLength 0 or less, only "0" may stand before the point, and the
                    // cursor goes just after it.
                    if (integerLength <= 0) {
                        if (!subStr[0].equals("0")) {
                            subStr[0] = "0";
                            preCursorPosition = 1;
                            modify = true;
                        }
                    } else {
                        if (subStr[0].length() > integerLength) {
                            // An oversized part that starts with 0 loses that zero instead of its
                            // last digit. For example, "0123456789" with length 9 becomes
                            // "123456789", and the cursor steps back one.
                            if (Pattern.compile("^-?0\\d*$").matcher(subStr[0]).matches()) {
                                subStr[0] = subStr[0].substring(1, subStr[0].length());
                                preCursorPosition = preCursorPosition - 1;
                            } else {
                                // Otherwise the digits past integerLength are cut and the cursor
                                // is held within the kept digits.
                                subStr[0] = subStr[0].substring(0, integerLength);
                                if (preCursorPosition >= integerLength) {
                                    preCursorPosition = integerLength;
                                }
                            }

                            modify = true;
                        }
                    }
                }

                //check decimal length
                if (subStr.length > 1) {
                    // When no decimals are allowed, the cursor is parked at the current end and
                    // the rewrite below keeps only the integer part. The later clamp fits the
                    // cursor to the shorter text.
                    if (decimalLength <= 0) {
                        preCursorPosition = NumericAppCompatEditText.this.getText().length();
                        modify = true;
                    }

                    // Extra decimals are cut from the right: with 8 allowed, "0.123456789" becomes
                    // "0.12345678".
                    if (subStr[1].length() > decimalLength) {
                        subStr[1] = subStr[1].substring(0, decimalLength);
                        modify = true;
                    }
                }

                if (modify) {

                    //defined thousand seperator into number
                    if (checkThousandSep) {
                        if (preCursorPosition > 0 && !subStr[0].isEmpty()) {
                            // Maps the separator-free cursor back to grouped text. The separators
                            // before it are all separators, (len - 1) / 3, minus those among the
                            // digits to its right, (len - pos) / 3. For "1234567" with the cursor
                            // at 4, that gives 4 + 2 - 1 = 5, just after the 4 in "1,234,567". A
                            // cursor past the integer part gets all the separators.
                            if (preCursorPosition > subStr[0].length()) {
                                preCursorPosition += (subStr[0].length() - 1) / 3;
                            } else {
                                preCursorPosition += ((subStr[0].length() - 1) / 3) - ((subStr[0].length() - preCursorPosition) / 3);
                            }
                            // Inserts thousandSep before each run of three digits that reaches the
                            // end and follows a digit, so "1234567" becomes "1,234,567".
                            subStr[0] = subStr[0].replaceAll("(?<=\\d)(?=(?:\\d{3})+$)", thousandSep + "");
                        }
                    }

                    if (isNegative) {
                        subStr[0] = "-" + subStr[0];
                        // The restored sign shifts the cursor right by one.
                        preCursorPosition = preCursorPosition + 1;
                    }

                    if (subStr.length > 1) {
                        if (decimalLength > 0) {
                            // This class's setText(String) hides textChangeListener during the
                            // write, so the rewrite is not reported from inside that call. The
                            // watcher then sees the new text again.
                            NumericAppCompatEditText.this.setText(subStr[0] + decimalPoint + subStr[1]);
                        } else {
                            NumericAppCompatEditText.this.setText(subStr[0]);
                        }
                    } else {
                        NumericAppCompatEditText.this.setText(subStr[0]);
                    }

                    // Clamps the cursor into 0..text length, since trimming can leave it past the
                    // end.
                    if (preCursorPosition < 0) {
                        preCursorPosition = 0;
                    }
                    if (preCursorPosition >= NumericAppCompatEditText.this.getText().length()) {
                        preCursorPosition = NumericAppCompatEditText.this.getText().length();
                    }
                    NumericAppCompatEditText.this.setSelection(preCursorPosition);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports the number without separators; an empty field or a lone minus reads as
                // "0". The decimal point is passed on as set and is not turned into '.'.
                if (textChangeListener != null) {
                    String str = s.toString();
                    if (TextUtils.isEmpty(str) || str.equals("-")) str = "0";
                    str = str.replace(thousandSep + "", "");
                    textChangeListener.onTextChange(str);
                }
            }
        });
    }

    /**
     * Rebuilds the text the edit would produce. It returns source to accept the edit, a
     * replacement string to rewrite it, or refused to reject it.
     */
    private CharSequence filterInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceStr = source.toString();
        String destStr = dest.toString();

        // A point typed into an empty field becomes "0." ("-0." in negative-only mode), because
        // the patterns need a digit before the point.
        if (sourceStr.equals("" + decimalPoint) && TextUtils.isEmpty(destStr)) {
            if (numericFormat == 2) {
                return "-0" + decimalPoint;
            } else {
                return "0" + decimalPoint;
            }
        } else if (sourceStr.equals("" + decimalPoint) && (destStr.equals("-"))) {
            // Likewise, "." typed after a lone minus becomes "-0.".
            return "-0" + decimalPoint;
        }

        // Builds the prospective text, compared without separators. For example, dest "12" with
        // "3" typed at index 1 gives "132".
        String str = new StringBuffer(destStr).replace(dstart, dend, sourceStr).toString();
        str = str.replace(thousandSep + "", "");
        // A refused deletion keeps the deleted text; "" refuses only an insertion.
        CharSequence refused = sourceStr.isEmpty() ? dest.subSequence(dstart, dend) : "";

        // In negative-only mode, clearing the field leaves the minus sign in place.
        if (TextUtils.isEmpty(str) && numericFormat == 2) {
            return "-";
        }

        // A lone minus is accepted as a start in the modes that allow negatives; in positive-only
        // mode it fails the pattern and is refused.
        if (!TextUtils.isEmpty(str) && str.equals("-") && numericFormat != 1) {
            return sourceStr;
        }

        Pattern pattern;
        // Each pattern needs at least one digit, then an optional point and digits. Mode 0 allows
        // a leading minus, and any mode other than 0 and 1 requires one.
        if (numericFormat == 1) {
            pattern = Pattern.compile("^\\d+" + escapeChar(decimalPoint) + "?\\d*$");
        } else if (numericFormat == 0) {
            pattern = Pattern.compile("^-?\\d+" + escapeChar(decimalPoint) + "?\\d*$");
        } else {
            pattern = Pattern.compile("^-\\d+" + escapeChar(decimalPoint) + "?\\d*$");
        }

        if (pattern.matcher(str).matches()) {
            // The point is swapped for '.' so BigDecimal can parse the text; with decimalPoint
            // ',', "12,5" parses as 12.5.
            BigDecimal bigDecimal = new BigDecimal(str.replace(decimalPoint, '.'));
            // Returning refused rejects the whole edit, so an out-of-range value that further
            // digits cannot bring into range never reaches the text; the error shows only if a
            // message is set.
            if (bigDecimal.compareTo(minValue) < 0 && bigDecimal.signum() < 0) {
                if (!TextUtils.isEmpty(minValueLimitMessage)) {
                    setError(minValueLimitMessage);
                }
                return refused;
            }
            // Example: with maxValue 100 and text "10", typing "5" gives 105, which is over the
            // limit, so the 5 is dropped.
            if (bigDecimal.compareTo(maxValue) > 0) {
                if (!TextUtils.isEmpty(maxValueLimitMessage)) {
                    setError(maxValueLimitMessage);
                }
                return refused;
            }
            return source;
        } else {
            // Deleting everything is allowed: the empty field reads as 0.
            return TextUtils.isEmpty(str) ? "" : refused;
        }
    }

    /**
     * Escapes the three regex metacharacters handled here, so a point or plus works in split and
     * in the patterns. Every other char goes into the regex unchanged.
     */
    public String escapeChar(char ch) {
        switch (ch) {
            case '.':
                return "\\.";
            case '*':
                return "\\*";
            case '+':
                return "\\+";
            default:
                return "" + ch;
        }
    }

    /**
     * Returns the raw text with separators and sign, or "" when there is none.
     */
    public String getString() {
        if (this.getText() != null && !TextUtils.isEmpty(this.getText().toString()))
            return this.getText().toString();
        else return "";
    }

    /**
     * Strips separators, turns decimalPoint into '.', then parses; empty text or a lone minus
     * gives 0. For example, "1,234.5" gives 1234.5.
     */
    public double getDouble() {
        if (this.getText() != null) {
            String value = this.getText().toString().replace(thousandSep + "", "");
            if (!TextUtils.isEmpty(value) && !value.equals("-"))
                return Double.parseDouble(value.replace(decimalPoint, '.'));
        }

        return 0.00;
    }

    public void setMaxValue(@NonNull BigDecimal maxValue) {
        this.maxValue = maxValue;
    }

    public BigDecimal getMaxValue() {
        return maxValue;
    }

    public void setMinValue(@NonNull BigDecimal minValue) {
        this.minValue = minValue;
    }

    public BigDecimal getMinValue() {
        return minValue;
    }

    /**
     * toPlainString avoids exponent form, so 1.5E-7 is written as "0.00000015". The watcher then
     * regroups the digits, and the listener is not told.
     */
    public void setDouble(double value) {
        this.setText(BigDecimal.valueOf(value).toPlainString().replace('.', decimalPoint));
    }

    public void setMaxValueLimitMessage(String message) {
        this.maxValueLimitMessage = message;
    }

    public String getMaxValueLimitMessage() {
        return this.maxValueLimitMessage;
    }

    public void setMinValueLimitMessage(String message) {
        this.minValueLimitMessage = message;
    }

    public String getMinValueLimitMessage() {
        return this.minValueLimitMessage;
    }

    /**
     * Like the other setters, it only stores the value; text already shown is not reformatted
     * until the next edit.
     */
    public void setShowThousandSep(boolean show) {
        this.showThousandSep = show;
    }

    public void setThousandSep(char c) {
        this.thousandSep = c;
    }

    public char getThousandSep() {
        return thousandSep;
    }

    public void setDecimalPoint(char c) {
        this.decimalPoint = c;
    }

    public char getDecimalPoint() {
        return decimalPoint;
    }

    public void setIntegerLength(int length) {
        this.integerLength = length;
    }

    public int getIntegerLength() {
        return integerLength;
    }

    public void setDecimalLength(int length) {
        this.decimalLength = length;
    }

    public int getDecimalLength() {
        return decimalLength;
    }

    public void setNumericFormat(int format) {
        this.numericFormat = format;
    }

    public int getNumericFormat() {
        return numericFormat;
    }

    /**
     * Hides textChangeListener while the text is replaced, so writes made through this method,
     * including the watcher's own rewrite, are not reported. The saved listener is put back
     * afterwards.
     */
    public void setText(String s) {
        OnTextChangeListener textChangeListener = this.textChangeListener;
        this.textChangeListener = null;
        super.setText(s);
        this.textChangeListener = textChangeListener;
    }

    public void setOnTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }
}
