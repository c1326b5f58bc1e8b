/*
 * Empty BaseResponseError subclass filled by ExceptionHandler and ChangeBaseObserver.
 */
package com.zenvafen.app.http;

import com.teltenor.packinghttp.base.BaseResponseError;

public class ChangeBaseResponseError extends BaseResponseError {

}
