package com.braretra.zenlaro.common;

import android.text.Spanned;
import android.text.method.NumberKeyListener;

/**
 * Accepts only digits and '-', and drops a typed hyphen that would sit next to an existing one.
 */
public class PhoneNumberInputFilter extends NumberKeyListener {

    @Override
    public int getInputType() {
        // The number input type keeps a numeric keyboard. '-' is still allowed through
        // getAcceptedChars.
        return android.text.InputType.TYPE_CLASS_NUMBER;
    }

    @Override
    protected char[] getAcceptedChars() {
        return new char[]{'0','1','2','3','4','5','6','7','8','9','-'};
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
        Spanned dest, int dstart, int dend) {

        // 간단한 입력값 체크 수행.
        CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);

        // null from super means every character passed. Otherwise super's trimmed result is
        // returned unchanged.
        if (filtered == null) {
            // When end equals start the edit is a deletion, and it is left unchanged.
            if (end > start) {
                // 중복된 하이픈을 삭제하여 남기기..

                // 입력한 스트링이 추가 될 기존 스트링을 읽어온다.
                String currentStr = dest.toString();
                // 새로 입력된 스트링을 읽어온다.
                String inputStr = source.subSequence(start, end).toString();
                // 이 둘을 합친 스트링은
                String takenStr = currentStr.substring(0, dstart) + inputStr + currentStr.substring(dend);
                // 완성된 최종적으로 내가 원하는 패턴을 강제해본다.
                if (takenStr.matches("(.*[0-9]+.*)")) {
                    // 수정된 결과값도 바꿔본다.
                    String replacedStr = inputStr.replace("--", "-");
                    // A doubled hyphen in the typed text collapses. Replacement does not overlap,
                    // so '---' becomes '--'.
                    filtered = replacedStr;
                    // 무조건 하이픈이 들어오는 불상사는 피한다.
                    // 키 입력할 때마다 이쪽을 통과하니까, 또한 속도가 제일 중요하니 불필요한 문자열 탐색을 하지 않도록 한다.
                    if (replacedStr.contains("-") == true) {
                        // 특정 하이픈 제거 기능을 쬐끔 넣는다.
                        // (즉, 기존 문자열의 텍스트 커서 좌측 끝이 하이픈이고, 입력한 값의 맨 앞이 하이픈일 경우엔 입력한 하이픈을
                        // * 지워버린다. 그럼으로서 1xx-1 xxx같은 사용자의 오타를 예방한다.)

                        // dstart-1을 하는 이유는. 현재 값이 dstart보다 하나 뒤에 커서가 위치하기 때문이다. (dstart는 인서트 포인트)
                        // 즉, 이 조건은, 키보드를 좌우로 움직여서 하이픈의 바로 좌측에 커서와 키보드 상에 하이픈을 둘다 위치 시키지 못할 경우...
                        // 오타일 수 있으므로 기존 텍스트 커서 좌측 끝이 하이픈이고, 현재 입력된 스트링에 하이픈이 있을 경우에는
                        // 입력된 스트링의 앞 쪽 하이픈을 제거처리한다.
                        int destCursorPos = dstart - 1;
                        // Example: with text '010-' and the cursor at 4, typing '-' leaves an
                        // empty string, so that hyphen is dropped.
                        if (destCursorPos >= 0 && currentStr.charAt(destCursorPos) == '-' && replacedStr.charAt(0) == '-') {
                            replacedStr = replacedStr.substring(1);
                            filtered = replacedStr;
                        }

                        // 어차피 입력 값이 single character일 것이라 굳이 contains를 또 해줄 필요는 없기때문에 여기서 또 조건을
                        // 걸어준다.

                        if (replacedStr.contains("-") == true) {
                            // 아래 조건에 해당하지 않으면 입력값을 그대로 허용한다.
                            filtered = null;

                            // 그런데.. 위의 조건으로 하이픈을 하나 지웠다가.. 텍스트 커서 우측의 문자가 하이픈이고, 지금 입력한 값이 하이픈일
                            // 경우에는 인풋한 값을 제외시켜 버린다.
                            if (dend < currentStr.length()) {
                                // 들어온 인풋 값의 마지막이 하이픈인지 본다. --> 길이가 1이라도 그대로 따라감.
                                int inputEndPos = replacedStr.length() - 1;
                                // Example: with text '010-1234' and the cursor at 3, typing '-'
                                // returns an empty string, so no second hyphen is inserted.
                                if (currentStr.charAt(dend) == '-' && replacedStr.charAt(inputEndPos) == '-') {
                                    filtered = replacedStr.substring(0, inputEndPos);
                                }
                            }
                        }
                    }
                } else {
                    // 시스템에 의해 필터링 된 퍼밋이 넘어 왔는데, 퍼밋된 값과 현재 값과 입력되 스트링하고 합쳐서 만든스링이 - 외의 값이 없을때.
                    // 그런값은 허용하지 않는다.
                    filtered = "";
                }
            }
            // 입력된게 백스페이스면 그대로 둔다.
        }
        // Returns "" to reject the input, for example a lone '-' in an empty field, since the
        // result would hold no digit. Otherwise it returns a trimmed string, or null to accept the
        // typed text as is.
        return filtered;
    }


}
