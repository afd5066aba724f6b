/*
 * Rates password strength and checks a new password against fixed rules. getStrength first rejects
 * identical or consecutive characters through averageCharStep, then scores the per-class counts
 * from countMatches. checkPassword applies its rules in order and returns the first failing Code,
 * or SUCCESS only when all pass. It does not use getStrength.
 */
package com.braretra.zenlaro.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordUtil {

    public enum Strength {
        VERY_WEEK, WEEK, NORMAL, STRONG
    }

    public enum Code {
        NO_DIGIT, DIGIT_4_SAME, DIGIT_4_REPEAT, DIGIT_4_ID,SPECIFIED_DIGIT, SUCCESS
    }

    public static Strength getStrength(String p) {
        if (TextUtils.isEmpty(p)) {
            return Strength.VERY_WEEK;
        }
        // An average step of 0 or 1, as in "aaaa" or "abcd", rates VERY_WEEK before any class is
        // counted.
        double avrCharStep = averageCharStep(p);
        // All-Same and Sequence = VERY WEEK
        if (avrCharStep <= 1) {
            return Strength.VERY_WEEK;
        }

        double alpha = countMatches(p, "[a-z]");
        double ALPHA = countMatches(p, "[A-Z]");
        double number = countMatches(p, "[0-9]");
        double symbols = countMatches(p, "[?!@#$%&*/,.<>`~:;=_+\"\\-\\|\\^\\(\\)\\{\\}\\[\\]\\']");

        // "password" has only 8 lowercase letters: weight is 17, repeats is 8/4 = 2, and the
        // result is 17/3 ≈ 5.7, which rates WEEK. "Abcd12!x" gives 9 × 3.5 × 5 × 5 = 787.5,
        // divided by 3 is 262.5, which rates STRONG.
        double weight = (2 * alpha + 1) * (2.5 * ALPHA + 1) * (2 * number + 1) * (4 * symbols + 1);
        // This is integer division, so lengths 8 to 11 all give 2.
        double repeats = p.length()/4;
        double result = weight / (1 + repeats);

        if (result > 70) {
            return Strength.STRONG;
        } else if (result > 38) {
            return Strength.NORMAL;
        } else if (result > 2.8) {
            return Strength.WEEK;
        } else {
            return Strength.VERY_WEEK;
        }
    }

    private static double averageCharStep(String string) {
        string.split("");
        char[] chars = new char[string.length()];

        for (int i = 0; i < string.length(); i++) {
            chars[i] = string.charAt(i);
        }

        // A single character has no steps and returns 0. The sum is integer-divided, so 191 over 7
        // steps gives 27.
        int count = chars.length - 1;
        if(count == 0) {
            return 0;
        }

        int sum = 0;
        for (int i = 0; i < count; i++) {
            sum += Math.abs(chars[i] - chars[i + 1]);
        }

        return (sum/count);
    }

    /**
     * Each pattern is a one-character class, so this counts the characters belonging to that
     * class.
     */
    private static int countMatches(String string, String pattern) {
        int result = 0;
        if (!TextUtils.isEmpty(string)) {
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(string);
            while (m.find()) {
                result++;
            }
        }
        return result;
    }

    /*************************************************
     * 비밀번호 체크
     *************************************************/
    public static Code checkPassword(String password, String id) {

        Map<String, String> map = new HashMap<String, String>();

        try {
            // NO_DIGIT covers both a bad length and a missing character class below. A null
            // password, or a null id once it is reached, throws and is caught as NO_DIGIT.
            if ( password.length() < 8 || password.length() > 12) {
                return Code.NO_DIGIT;
            }

            // 허용된 문자만 사용했는지 확인
            boolean isSpecified = true;
            String allows = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"#$%&'()*+,-./:;<=>?[]^_`{|}~)@";
            for ( int i = 0 ; i < password.length() ; i++ ) {
                // Any character outside this list, such as a space, returns SPECIFIED_DIGIT.
                if ( allows.indexOf(password.charAt(i)) == -1 ) {
                    isSpecified = false;
                    break;
                }
            }

            if ( !isSpecified ) {
                return Code.SPECIFIED_DIGIT;
            }

            // 4자리 이상 아이디 포함 여부 확인하기
            for ( int i = 3 ; i < id.length() ; i++ ) {
                // Tests each four-character window of id, so id "abcdef" rejects a password
                // containing "abcd", "bcde" or "cdef". Ids under four characters skip this check,
                // and matching is case-sensitive.
                if ( password.contains(id.substring( i-3, i+1 )) ) {
                    return Code.DIGIT_4_ID;
                }
            }

            boolean flg_1 = false;
            boolean flg_2 = false;

            // 같은 문자 4개 이상 및 4자리 연속 문자 확인
            for ( int j = 0 ; j < password.length() ; j++ ) {

                // Counts occurrences across the whole password, not only adjacent ones, so
                // "a1a2a3a!" fails on its four 'a's.
                int cnt = 0;
                char tmp = password.charAt(j);

                for ( int k = 0 ; k < password.length() ; k++ ) {
                    if ( tmp == password.charAt(k) ) {
                        cnt++;
                    }
                }

                // 같은 문자 4개 이상 사용 불가
                if ( cnt >= 4 ) {
                    return Code.DIGIT_4_SAME;
                }

                // 4자리 연속 불가
                if (
                        !("!\"#$%&'()*+,-./:;<=>?@[]^_`{|}~)".indexOf( password.charAt(j) ) > -1) &&
                                j < password.length() - 3
                ) {
                    // Checked only for runs that start with a non-symbol character. Four code
                    // points rising or falling by exactly 1, such as "1234" or "dcba", return
                    // DIGIT_4_REPEAT.
                    int val1 = password.codePointAt( j );
                    int val2 = password.codePointAt( j+1 );
                    int val3 = password.codePointAt( j+2 );
                    int val4 = password.codePointAt( j+3 );

                    if ( val4 - val3 == 1 ) {
                        if ( val3 - val2 == 1 ) {
                            if ( val2 - val1 == 1 ) {
                                flg_1 = true;
                            }
                        }
                    }
                    if ( val4 - val3 == -1 ) {
                        if ( val3 - val2 == -1 ) {
                            if ( val2 - val1 == -1 ) {
                                flg_2 = true;
                            }
                        }
                    }

                    if ( flg_1 || flg_2 ) {
                        return Code.DIGIT_4_REPEAT;
                    }
                }
            }

            // 영문 포함 여부
            boolean isPasswordAlphabet = Pattern.matches("(.*[a-zA-Z]+.*)", password);
            // 숫자 포함 여부
            boolean isPasswordNumber = Pattern.matches("(.*[0-9]+.*)", password);
            // 특수문자 포함 여부 확인
            boolean isPasswordSpecify = false;

            char[] charArry = password.toCharArray();
            int size = password.length();
            int cnt = 0;
            for(int i = 0; i < size; i++) {
                if("!\"#$%&'()*+,-./:;<=>?@[]^_`{|}~)".indexOf( charArry[i] ) != -1) cnt++;
            }
            if(cnt>0) isPasswordSpecify = true;

            // Only a letter, a digit and a listed symbol together reach SUCCESS; every other
            // combination returns NO_DIGIT.
            if ( isPasswordAlphabet && isPasswordNumber && isPasswordSpecify) {
            } else if ( !isPasswordAlphabet && isPasswordNumber && isPasswordSpecify == false) {
                return Code.NO_DIGIT;
            } else if ( isPasswordAlphabet && !isPasswordNumber && isPasswordSpecify == false) {
                return Code.NO_DIGIT;
            } else if ( !isPasswordAlphabet && !isPasswordNumber && isPasswordSpecify ) {
                return Code.NO_DIGIT;
            } else if ( isPasswordAlphabet && isPasswordNumber && !isPasswordSpecify ) {
                return Code.NO_DIGIT;
            } else if ( !isPasswordAlphabet && isPasswordNumber && isPasswordSpecify ) {
                return Code.NO_DIGIT;
            } else if ( isPasswordAlphabet && !isPasswordNumber && isPasswordSpecify ) {
                return Code.NO_DIGIT;
            } else {
                return Code.NO_DIGIT;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return Code.NO_DIGIT;
        }
        // Reached only through the empty first branch above.
        return Code.SUCCESS;
    }
}
