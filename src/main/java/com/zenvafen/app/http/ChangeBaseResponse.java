/*
 * Empty BaseResponse subclass; every HttpApi method returns this envelope.
 */
package com.zenvafen.app.http;

import com.teltenor.packinghttp.base.BaseResponse;

public class ChangeBaseResponse<T> extends BaseResponse<T> {


}
