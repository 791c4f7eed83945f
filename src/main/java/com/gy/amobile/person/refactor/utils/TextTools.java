/*
 * Applies presses from an on-screen numeric keypad to the selected EditText; each press arrives as
 * "delete", "." or a digit string. The field's tag must hold an Integer that sets the rules for
 * that field. The two-argument enter inserts at the cursor, enforces a maximum length, and
 * switches to a reformatting mode when that length is 14. The amount overloads always edit at the
 * end of the text, keep the integer part comma-grouped through addSeparator and allow at most two
 * decimals. They can also mirror the value into a TextView through formatNumber, optionally after
 * dividing by a ratio.
 */
package com.gy.amobile.person.refactor.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.StringUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;

/**
 * 类描述：TextTools  文本处理
 */
public class TextTools {

    /**
     * 明智数字插入方法
     */
    public static void enter(String number, EditText enabledEt ) {

        // The tag must hold the field's maximum length as an Integer. A missing or non-integer tag
        // throws inside this try and is only printed, so the field stays unchanged.
        try{
            // With no field selected, the press is ignored apart from a short toast.
            if (enabledEt == null){
                Toast toast = Toast.makeText(ApplicationHelper.instance, ApplicationHelper.instance.getString(R.string.please_select_input_box), Toast.LENGTH_SHORT);
                toast.show();
            }else {
                String editInputContent = enabledEt.getText().toString();
                //没达到最大长度可以随意输入
                int maxLength = (int) enabledEt.getTag();
                //如果是到达长度以后只允许执行删除操作
                if ((TextUtils.isEmpty(editInputContent) || editInputContent.length() < maxLength || "delete".equals(number))
                        && !("delete".equals(number) && TextUtils.isEmpty(editInputContent))) {
                    // Reaching this point means the field is below its limit, or the key is delete
                    // on a non-empty field; at the limit, digit presses are dropped. Edits happen
                    // at the cursor position, not at the end.
                    int index = enabledEt.getSelectionStart(); //获得输入框当前的光标位置
                    Editable locEdit = enabledEt.getText();//获取输入框中内容的对象

                    //如果为注册EditText 那么需要格式转换
                    if (maxLength == 14) {
                        if ("delete".equals(number)) { //多了删除键是需要处理的
                            // At position 0 there is no character before the cursor, so delete
                            // does nothing.
                            if (index != 0) {
                                locEdit.delete(index - 1, index);//如果不是第一个位置 就删除光标前一个字符
                                enabledEt.setSelection(index - 1);
                            }
                        } else {
                            locEdit.insert(index, number); //输入框显示输入的数字
                            String value = enabledEt.getText().toString().trim(); //获取输入框中的内容转字符串
                            String HsReNoFormat = Utils.formatHsNumber(value); //将输入内容转换成数字类型字符串
                            if (!(StringUtils.isEmpty(HsReNoFormat)) && HsReNoFormat.length() > 2) { //当输入内容大于2时执行添加空格操作
                                value = Utils.HsReNoFormat(HsReNoFormat); //根据数字字符串进行空格添加操作
                                enabledEt.setText(value); // 将当前字符串设置给输入框显示
                                if (!(StringUtils.isEmpty(value)) && value.length() > 14) { //长度超过14时光标放在第14位
                                    enabledEt.setSelection(14);
                                } else {
                                    enabledEt.setSelection(value.length());  //如果没有达到所需长度则输入框光标最后面
                                }
                            } else {
                                // When the formatted result is empty or at most two characters,
                                // the inserted text is left as is and the cursor just moves past
                                // the new character.
                                enabledEt.setSelection(index + 1);
                            }
                        }
                    } else {
                        if ("delete".equals(number)) { //多了删除键是需要处理的
                            if (index != 0) {
                                locEdit.delete(index - 1, index);//如果不是第一个位置 就删除光标前一个字符
                                enabledEt.setSelection(index - 1);
                            }
                        } else {
                            locEdit.insert(index, number); //输入框显示输入的数字
                            //通过是否含有空格判断输入内容是否为注册码格式(含有Format空格格式)
                            String value = enabledEt.getText().toString();
                            //光标后移
                            if (value.contains(" ")) {
                                // A space anywhere in the whole text advances the cursor by two
                                // instead of one, not only a space next to the cursor.
                                enabledEt.setSelection(index + 1 + 1);
                            } else {
                                enabledEt.setSelection(index + 1);
                            }
                        }
                    }

                }
            }
        }catch(Exception e){
            // Any Exception from the edits above, such as a bad tag or an out-of-range selection,
            // is printed and swallowed.
            e.printStackTrace();
        }
    }


    /**
     * 华顺币动态数字输入键盘方法
     *
     * @param number    点击之后插入的字符串
     * @param enabledEt 当前输入框
     */
    public static void enter(String number, EditText enabledEt, BigDecimal hsNum, TextView hs) {

        // A null field shows the toast near the bottom left and stops.
        if (enabledEt == null) {
            Toast toast = Toast.makeText(ApplicationHelper.instance, ApplicationHelper.instance.getString(R.string.please_select_input_box), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 410, 80);
            toast.show();
            return;
        } else {
            // hsNum is a parameter, so values assigned to it below stay local; the computed amount
            // leaves this method only as the text shown in hs.
            String inputVal = enabledEt.getText().toString().trim();
            //去掉逗号后长度达到10位时只允许删除
            if (("delete".equals(number) && TextUtils.isEmpty(inputVal)) ||
                    (inputVal.replaceAll(",", "").length() >= 10 && (!"delete".equals(number)))) {
                // Ignored presses are delete on an empty field and any other key once the text
                // without commas has 10 or more characters. The dot counts toward those 10, so
                // "123456789." refuses further decimals.
                return;
            } else {
                // The tag selects the mode: 3 edits raw text, 1 also mirrors the amount into hs,
                // and any other value formats the field without mirroring.
                int inputType = (int) enabledEt.getTag();
                //类型3直接拼接或删除，不做格式化
                if (inputType == 3) {
                    if ("delete".equals(number)) {
                        // Type 3 always works at the end of the text; deleting the only character
                        // leaves an empty field.
                        if (inputVal.length() == 1) {
                            inputVal = "";
                        } else {
                            inputVal = inputVal.substring(0, inputVal.length() - 1);
                        }
                    } else {
                        inputVal = inputVal + number;
                    }
                    enabledEt.setText(inputVal);
                    enabledEt.setSelection(inputVal.length());
                } else {
                    // A leading dot is refused, and a 0 typed when the field is exactly "0" is
                    // dropped.
                    if(!(".".equals(number) && TextUtils.isEmpty(inputVal) ) && !("0".equals(number) && 1==inputVal.length() && "0".equals(inputVal))) {
                        //判断当前字符是否含有小数点
                        if (inputVal.contains(".")) {
                            //输入内容已经含有小数点的话 不允许再输入小数点
                            if (".".equals(number)) {
                                return;
                            } else {
                                if (inputVal.contains(",")) {
                                    inputVal = inputVal.replaceAll(",", "");
                                }
                                // split drops trailing empty strings, so "12." gives one element
                                // and "12.5" gives two. A length of 1 therefore means the dot is
                                // the last character.
                                String[] numVal = inputVal.split("\\.");
                                // A third decimal digit is refused, while delete still passes.
                                if (numVal.length > 1 && !TextUtils.isEmpty(numVal[1]) && numVal[1].length() >= 2 && !"delete".equals(number)) {
                                    return;
                                } else {
                                    if ("delete".equals(number)) {
                                        //如果当前只有一位整数  或者小数部分只有最后一位  则只需要进行裁剪一位操作  不需要追加
                                        if (1 == numVal.length) {
                                            // Example: "1,234." becomes "1234." after comma
                                            // removal, then "1234", parsed as 1234 and shown as
                                            // "1,234".
                                            inputVal = inputVal.substring(0, inputVal.length() - 1);
                                            hsNum = new BigDecimal(inputVal);
                                            inputVal = addSeparator(inputVal);
                                        } else {
                                            if (1 == numVal[1].length()) {
                                                // Example: delete on "12.5" leaves numVal ["12",""],
                                                // so hsNum is parsed from "12." and the field shows
                                                // "12." with the dot kept.
                                                numVal[1] = "";
                                            } else {
                                                numVal[1] = numVal[1].substring(0, numVal[1].length() - 1);
                                            }
                                            hsNum = new BigDecimal(numVal[0] + "." + numVal[1]);
                                            inputVal = addSeparator(numVal[0]) + "." + numVal[1];
                                        }
                                    } else {
                                        if (1 == numVal.length) {
                                            // Here the dot is last, so the digit becomes the first
                                            // decimal: "1234." plus "5" splits to ["1234","5"] and
                                            // shows "1,234.5".
                                            inputVal = inputVal + number;
                                            hsNum = new BigDecimal(inputVal);
                                            numVal = inputVal.split("\\.");
                                            inputVal = addSeparator(numVal[0]) + "." + numVal[1];
                                        } else {
                                            numVal[1] = numVal[1] + number;
                                            hsNum = new BigDecimal(numVal[0] + "." + numVal[1]);
                                            inputVal = addSeparator(numVal[0]) + "." + numVal[1];
                                        }
                                    }
                                }
                            }
                        } else {
                            // Without a dot the text is a grouped integer, so commas are removed
                            // first and lengths and parsing see only digits.
                            if (inputVal.contains(",")) {
                                inputVal = inputVal.replaceAll(",", "");

                            }
                            if ("delete".equals(number)) {
                                if (inputVal.length() == 1) {
                                    // Deleting the only digit clears the field, and the mirrored
                                    // amount becomes 0, shown as "0.00".
                                    inputVal = "";
                                    hsNum = new BigDecimal("0");
                                } else {
                                    inputVal = inputVal.substring(0, inputVal.length() - 1);
                                    hsNum = new BigDecimal(inputVal);
                                    // addSeparator returns strings under three characters
                                    // unchanged, so this length test only skips the call.
                                    if (inputVal.length() >= 3) {
                                        inputVal = addSeparator(inputVal);
                                    }
                                }

                            } else if (".".equals(number)) {
                                // The amount is parsed before the dot is appended, so "1234" plus
                                // "." gives hsNum 1234 and text "1,234.".
                                hsNum = new BigDecimal(inputVal);
                                if (inputVal.length() >= 3) {
                                    inputVal = addSeparator(inputVal);
                                }
                                inputVal = inputVal + number;
                            } else {
                                hsNum = new BigDecimal(inputVal + number);
                                // Grouping uses the new digit string: "999" plus "9" becomes
                                // "9,999". With fewer than three old digits the result has at most
                                // three, so no comma is needed.
                                if (inputVal.length() >= 3) {
                                    inputVal = addSeparator(inputVal + number);
                                } else {
                                    inputVal = inputVal + number;
                                }
                            }
                        }

                        // The text is replaced and the cursor moved to the end on every accepted
                        // press, so this overload ignores the earlier cursor position.
                        enabledEt.setText(inputVal);
                        enabledEt.setSelection(inputVal.length());
                        //输入类型为1时同步显示格式化后的金额
                        if (hs != null) {
                            if (1 == inputType) {
                                hs.setText(formatNumber(hsNum));
                            }
                        }
                    }
                }

            }
        }
    }


    /**
     * 华顺币动态数字输入键盘方法
     *
     * @param number    点击之后输入的字符串
     * @param enabledEt 当前输入框
     */
    public static void enter(String number, EditText enabledEt, BigDecimal hsNum, TextView hs, BigDecimal ratio) {

        if (enabledEt == null) {
            Toast toast = Toast.makeText(ApplicationHelper.instance, ApplicationHelper.instance.getString(R.string.please_select_input_box), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 410, 80);
            toast.show();
            return;
        } else {
            String inputVal = enabledEt.getText().toString().trim();
            //去掉逗号后长度达到10位时只允许删除
            if (("delete".equals(number) && TextUtils.isEmpty(inputVal)) || (TextUtils.isEmpty(inputVal) && ".".equals(number)) || ("0".equals(number) && 1 == inputVal.length() && "0".equals(inputVal)) ||
                    (inputVal.replaceAll(",", "").length() >= 10 && (!"delete".equals(number)))) {
                // Rejected presses return before any change: delete on empty, a leading dot, 0 on
                // a field that is exactly "0", and non-delete keys once 10 characters without
                // commas are reached.
                return;
            } else {
                // The tag only decides whether hs is updated; every field here goes through the
                // grouped formatting, with no raw mode for type 3.
                int inputType = (int) enabledEt.getTag();
                //判断当前字符是否含有小数点
                if (inputVal.contains(".")) {
                    //输入内容已经含有小数点的话 不允许再输入小数点
                    if (".".equals(number)) {
                        return;
                    } else {
                        if (inputVal.contains(",")) {
                            inputVal = inputVal.replaceAll(",", "");
                        }
                        // As in the previous overload, a trailing dot gives one element, so
                        // numVal[1] exists only once a decimal digit has been typed.
                        String[] numVal = inputVal.split("\\.");
                        if (numVal.length > 1 && !TextUtils.isEmpty(numVal[1]) && numVal[1].length() >= 2 && !"delete".equals(number)) {
                            return;
                        } else {
                            if ("delete".equals(number)) {
                                //如果当前只有一位整数  或者小数部分只有最后一位  则只需要进行裁剪一位操作  不需要追加
                                if (1 == numVal.length) {
                                    inputVal = inputVal.substring(0, inputVal.length() - 1);
                                    hsNum = new BigDecimal(inputVal);
                                    inputVal = addSeparator(inputVal);
                                } else {
                                    if (1 == numVal[1].length()) {
                                        numVal[1] = "";
                                    } else {
                                        numVal[1] = numVal[1].substring(0, numVal[1].length() - 1);
                                    }
                                    hsNum = new BigDecimal(numVal[0] + "." + numVal[1]);
                                    inputVal = addSeparator(numVal[0]) + "." + numVal[1];
                                }
                            } else {
                                if (1 == numVal.length) {
                                    inputVal = inputVal + number;
                                    hsNum = new BigDecimal(inputVal);
                                    numVal = inputVal.split("\\.");
                                    inputVal = addSeparator(numVal[0]) + "." + numVal[1];
                                } else {
                                    numVal[1] = numVal[1] + number;
                                    hsNum = new BigDecimal(numVal[0] + "." + numVal[1]);
                                    inputVal = addSeparator(numVal[0]) + "." + numVal[1];
                                }

                            }
                        }
                    }
                } else {
                    if (inputVal.contains(",")) {
                        inputVal = inputVal.replaceAll(",", "");

                    }
                    if ("delete".equals(number)) {
                        if (inputVal.length() == 1) {
                            inputVal = "";
                            hsNum = new BigDecimal("0");
                        } else {
                            inputVal = inputVal.substring(0, inputVal.length() - 1);
                            hsNum = new BigDecimal(inputVal);
                            if (inputVal.length() >= 3) {
                                inputVal = addSeparator(inputVal);
                            }
                        }

                    } else if (".".equals(number)) {
                        hsNum = new BigDecimal(inputVal);
                        if (inputVal.length() >= 3) {
                            inputVal = addSeparator(inputVal);
                        }
                        inputVal = inputVal + number;
                    } else {
                        hsNum = new BigDecimal(inputVal + number);
                        if (inputVal.length() >= 3) {
                            inputVal = addSeparator(inputVal + number);
                        } else {
                            inputVal = inputVal + number;
                        }
                    }
                }

                // The field keeps the entered amount, and only hsNum is then divided by ratio.
                // That division rounds to DECIMAL128 precision, so ratio must be non-zero, or
                // ArithmeticException escapes this method. The division
                // runs even when hs is null or the tag is not 1.
                enabledEt.setText(inputVal);
                enabledEt.setSelection(inputVal.length());
                //按比例换算 输入类型为1时才显示换算结果
                hsNum = hsNum.divide(ratio, MathContext.DECIMAL128);
                if (hs != null) {
                    if (1 == inputType) {
                        // Example: entering 100 with ratio 4 gives hsNum 25, and hs shows "25.00".
                        hs.setText(formatNumber(hsNum));
                    }
                }
            }
        }
    }

    /**
     * 加分割符
     */
    public static String addSeparator(String value){

        // Groups digits from the right: the string is reversed, cut into threes with commas
        // between, then reversed back. Example: "1234567" reverses to "7654321", becomes
        // "765,432,1" and comes back as "1,234,567". Strings under three characters are returned
        // as given. Every character is counted, so callers strip commas and pass only the integer
        // part.
        StringBuffer changeBuffer = new StringBuffer(value);
        String temp = changeBuffer.reverse().toString();

        int sourceLength = value.length();
        int dotValue = sourceLength / 3;//除3
        int ysValue = sourceLength % 3;//余数
        String tempResult = "";//临时Value

        String timeValue = "";//放到逗号数字
        int count = 0;
        int stop = 0;
        int timeLeg = 3;//每组3位
        if (dotValue > 0) {
            for (int i = 0; i < dotValue; i++) {
                count = timeLeg + stop;
                timeValue = temp.substring(stop, count);
                // When the remainder is zero, the final full group ends the string, so a comma
                // there would end up leading after reversal; "123456" gives "123,456".
                if (ysValue == 0 && (i == dotValue - 1)) {
                    tempResult = tempResult + timeValue;//最后一个没有逗号
                } else {
                    tempResult = tempResult + timeValue + ",";
                }
                stop = count;
            }
            if (ysValue > 0) {
                timeValue = temp.substring(stop, stop + ysValue);
                tempResult = tempResult + timeValue;
            }
            //最后进行字符串翻转
            StringBuffer sb = new StringBuffer(tempResult);
            value = sb.reverse().toString();
        }


        return value;
    }


    /**
     * 转换数字
     */
    public static String formatNumber(BigDecimal value) {

        String str = "";
        // The pattern groups thousands and always prints at least one integer digit and exactly
        // two decimals, so 1234.5 becomes "1,234.50" and 0 becomes "0.00". Extra decimals are
        // rounded with DecimalFormat's default half-even mode.
        String format = "#,##0.00";
        try {
            DecimalFormat decimalFormat = new DecimalFormat(format);
            str = decimalFormat.format(value);
        } catch (Exception e) {
            // On a formatting failure the trace is printed and the empty string is returned.
            e.printStackTrace();
        }

        return str;
    }
}
