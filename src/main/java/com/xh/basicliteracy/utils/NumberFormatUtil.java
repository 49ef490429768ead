package com.xh.basicliteracy.utils;

public class NumberFormatUtil {

    static String[] units = {"", "十", "百", "千", "万", "十万", "百万", "千万","亿",
            "十亿","百亿","千亿","万亿"};

    static char[] numArray = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

    /**
     * Each non-zero digit is followed by the unit for its place. Zero digits add nothing, except
     * that 0 itself gives 零. A leading one in a two-digit number is dropped, e.g. 12 gives 十二 and
     * 25 gives 二十五.
     */
    public static String formatInteger(int num) {
        char[] val = String.valueOf(num).toCharArray();
        int len = val.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            int m = Integer.valueOf("" + val[i]);
            boolean preIsZero = (m == 0);
            String unit = units[(len - 1) - i];
            if (preIsZero) {
                if (i == 0) {
                    sb.append(numArray[m]);
                } else {
                    char preNum = val[i - 1];
                }
            } else {
                char mNum = numArray[m];
                if(mNum == '零' || (mNum=='一' && len == 2 && i==0)){
                }else{
                    sb.append(mNum);
                }

                sb.append(unit);
            }
        }

        return sb.toString();
    }

    public static String formatDecimal(double num){
        String mStrNum = String.valueOf(num);
        int dotIndex = mStrNum.indexOf(".");
        int integerNum = Integer.valueOf(mStrNum.substring(0,dotIndex));
        int decimalNum =  Integer.valueOf(mStrNum.substring(dotIndex+1));
        // The zeros that lead the fraction, which the number decimalNum drops: 3.05 keeps one.
        String zeros = mStrNum.substring(dotIndex + 1, mStrNum.length() - String.valueOf(decimalNum).length()).replace('0', '零');

        // Integer and fraction are split at the dot of String.valueOf, e.g. 3.14 gives 三.一四 and
        // 3.05 gives 三.零五.
        return formatInteger(integerNum)+"."+zeros+formatFractionalPart(decimalNum);
    }

    /**
     * Digits are spelled one by one without units, e.g. 14 gives 一四.
     */
    public static String formatFractionalPart(int decimalNum){
        char[] val = String.valueOf(decimalNum).toCharArray();
        int len = val.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            int m = Integer.valueOf("" + val[i]);
            sb.append(numArray[m]);
        }
        return sb.toString();
    }


}
