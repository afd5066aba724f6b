// Stand-in for the Facebook SDK (renamed package): a successful login.
package com.braretra.zenlaro.facebook.login;

public class LoginResult {
}
