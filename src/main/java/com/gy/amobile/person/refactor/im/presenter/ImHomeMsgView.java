/*
 * Callbacks through which ImHomeMsgPresenter hands results to the screen: the refreshed profile,
 * the kicked-offline case, the account status bean and the card status string.
 */
package com.gy.amobile.person.refactor.im.presenter;

import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.PersonStateBean;

import org.json.JSONObject;

public interface ImHomeMsgView {

    void refreshUserDetail(User user);
    void showKickedOffline();
    void searchStatusSuccess(PersonStateBean personStateBean);
    void showCardStatus(String cardStatus);
    void showNoCardStatus(JSONObject jso);
    void showNoCardStatusFailed();
}
