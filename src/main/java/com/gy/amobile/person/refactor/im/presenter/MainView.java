/*
 * Callbacks a main screen exposes for version checks, nickname, signature and status display.
 */
package com.gy.amobile.person.refactor.im.presenter;

public interface MainView {
    void checkNoNewVersion();

    String getNickName();

    String getSign();

    void showUserView(int position, String value);

    void showInfoStatus(String value);
}
