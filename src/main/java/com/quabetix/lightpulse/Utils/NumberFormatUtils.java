/*
 * Converts a string of decimal digits into Chinese numerals. transform strips leading zeros and
 * spaces, reverses the digits, and feeds four-digit groups to trans4, lowest group first, putting
 * 万 and 亿 group units between them. Both methods build their text backwards, so the final reverse
 * in transform puts each digit before its unit. The inputs 10 through 19 are answered directly.
 */
package com.quabetix.lightpulse.Utils;

public class NumberFormatUtils {
    static String[] units= {"", "十", "百", "千", "万", "亿"};
    static String[] numeric= {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    public static String transform(String scrString) {
        // These are matched directly because the general path would render "10" as 一十 rather than
        // 十.
        if (scrString.equals("10")) {
            return "十";
        } else if (scrString.equals("11")) {
            return "十一";
        } else if (scrString.equals("12")) {
            return "十二";
        } else if (scrString.equals("13")) {
            return "十三";
        } else if (scrString.equals("14")) {
            return "十四";
        } else if (scrString.equals("15")) {
            return "十五";
        } else if (scrString.equals("16")) {
            return "十六";
        } else if (scrString.equals("17")) {
            return "十七";
        } else if (scrString.equals("18")) {
            return "十八";
        } else if (scrString.equals("19")) {
            return "十九";
        } else {
            int i, stringLength, stringInd, stringAddr;
            StringBuffer sb = new StringBuffer();
            StringBuffer nowUTS = new StringBuffer();// Now Unit Strings
            String nowTS;
            StringBuffer sbAll = new StringBuffer(); // 全部拼接在一起,待输出
            stringLength = scrString.length();
            nowUTS.append("");
            //去除数字串开头的零和空格,并转换为StringBuffer
            for (i = 0; i < stringLength; i++) {
                if ((scrString.charAt(i) != '0') && (scrString.charAt(i) != ' '))
                    break;
            }
            // An all-zero or empty input leaves sb empty, so no group is converted and transform
            // returns an empty string.
            sb.append(scrString.substring(i));
            //逆序数字串,从低位开始分组
            StringBuffer reverserSb = sb.reverse();
            //从字符串的第一组(每组四位)开始转换为汉字表达
            stringInd = reverserSb.length();
            for (stringAddr = 0; stringAddr < stringInd; stringAddr = stringAddr + 4) {
                int strEnd;
                strEnd = stringAddr + 4;
                if (strEnd >= stringInd) {
                    strEnd = stringInd;
                }
                nowTS = trans4(reverserSb.substring(stringAddr, strEnd));
                if (nowTS.length() > 0) {
                    sbAll.append(nowUTS);
                    sbAll.append(nowTS);
                }
                // nowUTS is the unit for the next group: empty, then 万, 亿, 亿万, 亿亿. After the final
                // reverse these read 万亿 and 亿亿, and a group that is all zeros writes no unit.
                if (nowUTS.length() > 0) {
                    int nLen = nowUTS.length() - 1;
                    if (nowUTS.lastIndexOf("万") == nLen) {
                        nowUTS.setLength(nLen);
                        nowUTS.append("亿");
                    } else {
                        nowUTS.append("万");// 累加
                    }
                } else {
                    nowUTS.append("万");
                }
            }
            // Example: "12345" reverses to "54321". Group "5432" gives 五十四百三千二, then 万 and 一 are
            // appended, and reversing yields 一万二千三百四十五.
            return sbAll.reverse().toString();
        }
    }

    /**
     * Converts one reversed group, lowest digit first, writing each nonzero digit's unit before
     * its numeral. A run of zeros is skipped at once with a single 零, or none if the run starts at
     * the lowest digit. The i-- and untIndex-- undo the inner loop's overshoot. Example: "2001"
     * gives 二零千一, read back as 一千零二.
     */
    public static String trans4(String tempStr)
    {
        int i, stringLength, untIndex;
        untIndex = 0;
        int getV;
        StringBuffer sb = new StringBuffer(); // 待返回结果
        //字符串长度
        stringLength = tempStr.length();
        //逐字符转换为汉字表示
        for (i = 0; i < stringLength; i++) {
            getV = tempStr.charAt(i) - '0';
            if (getV <= 0) { //是零点
                if (i > 0)
                    sb.append(numeric[getV]);
                for (; i < 4; ) {
                    untIndex++; // 单位下标累加
                    i++; // 位置下标累加
                    if (i >= 4) {
                        break;
                    }
                    getV = tempStr.charAt(i) - '0';
                    if (getV != 0) {
                        break;
                    }
                }
                i--;
                untIndex--;
            } else { // 非零点
                sb.append(units[untIndex]);
                sb.append(numeric[getV]);
            }
            untIndex++;
        }
        return sb.toString();
    }

}
