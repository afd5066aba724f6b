/*
 * Base for the JSON parsers: parse(HttpResponse) wraps the body bytes in a Reader and dispatches
 * to the subclass's parse(Reader), which builds the bean.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.exception.CommonBusinessLogicError;
import com.braretra.manager.datamanager.network.HttpResponse;
import com.braretra.manager.datamanager.network.parser.impl.IOneApiParser;
import com.braretra.manager.datamanager.network.parser.model.BaseBean;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public abstract class OneApiInputStreamParser implements IOneApiParser {
    public abstract BaseBean parse(Reader reader);

    @Override
    public BaseBean parse(HttpResponse response) {
        // Decodes with the platform default charset; this path never hands subclasses a null
        // reader.
        ByteArrayInputStream is = new ByteArrayInputStream(response.getBody());
        return parse(new InputStreamReader(is));
    }

    protected void checkCommonBizError(int errCode) throws CommonBusinessLogicError {
        // 공통 비즈니스 오류 코드
        if (errCode == 4200 || errCode == 4203) {
            throw new CommonBusinessLogicError(errCode, null);
        }
    }
}
