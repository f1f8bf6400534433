package com.android.commonbase.Api.vava.Response;

/**
 * Answer of a user login.
 */
public class LoginRespone extends BaseRespone {
}
