package com.dallevia.android.data.model.carrier;

/**
 * Body of the login request: {"login": ..., "password": ..., "remember_me": ...}.
 */
public class LoginModel {

    private String login;
    private String password;
    private boolean rememberMe;

    public LoginModel(String login, String password, boolean rememberMe) {
        this.login = login;
        this.password = password;
        this.rememberMe = rememberMe;
    }
}
