package com.zenvafen.app.request;

/**
 * Body of the update-mobile request. No screen calls it yet, so it holds no fields.
 */
public class UpdateMobileRequest {
}
