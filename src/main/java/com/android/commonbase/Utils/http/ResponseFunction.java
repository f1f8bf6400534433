/*
 * Map step that passes a response on when its state reports success, and otherwise throws
 * ApiException with the response's code and message, which ApiObserver.onError branches on; with
 * the check off, failed responses pass through as well.
 */
package com.android.commonbase.Utils.http;

import io.reactivex.functions.Function;

import com.android.commonbase.Api.vava.Response.BaseRespone;

public class ResponseFunction<T extends BaseRespone> implements Function<T, T> {
    private boolean checkStateCode = true;

    public ResponseFunction(boolean check) {
        checkStateCode = check;
    }

    public ResponseFunction() {
        this(true);
    }

    @Override
    public T apply(T response) {
        String code = response.getStateCode();
        boolean success = response.isSuccessResponse();
        if (success) {
            return handSuccessResult(response);
        } else {
            if (checkStateCode) {
                throw new ApiException(code, response.getStateMsg());
            } else {
                return handSuccessResult(response);
            }
        }
    }

    /**
     * 成功后的逻辑
     */
    public T handSuccessResult(T response) {
        // Hook for subclasses; both pass-through paths in apply go through it.
        return response;
    }

}
