/*
 * Sends the account's email, names and phone numbers to the update-user-info service and reports
 * the outcome through the handler's callbacks. On success it also pushes the new info into the
 * session and posts a UserDataChangedEvent on the default EventBus.
 */
package com.zenbetra.android.update.data.account;

import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.userinfo.UpdateUserInfoResponse;
import com.zenbetra.android.misc.events.UserDataChangedEvent;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.update.net.NetworkHandler;
import com.zenbetra.android.update.net.NetworkSubscriber;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;

public class UpdateAccountInfo {
    private final Account account;
    private final VentureService service;
    private final SessionManager sessionManager;

    public UpdateAccountInfo(Account account, VentureService service, SessionManager sessionManager) {
        this.account = account;
        this.service = service;
        this.sessionManager = sessionManager;
    }

    /**
     * A null response means the request failed and the error goes to the error callback. A
     * response with success set calls the success callback, then updates the session, then posts
     * the event. Any other response calls the fail callback. Each callback is skipped if the
     * handler does not supply it.
     */
    public Subscription execute(final NetworkHandler<Boolean> handler) {
        return request().subscribe(new NetworkSubscriber<UpdateUserInfoResponse>() {
            @Override
            protected void onReceive(UpdateUserInfoResponse response, Throwable error) {
                if (response == null) {
                    if (handler.getErrorCallback() != null) handler.getErrorCallback().onError(error);
                } else if (response.success) {
                    if (handler.getSuccessCallback() != null) handler.getSuccessCallback().onSuccess(true);
                    sessionManager.handleAccountInfoChanged(account.getInfo());
                    EventBus.getDefault().post(new UserDataChangedEvent());
                } else {
                    if (handler.getFailCallback() != null) handler.getFailCallback().onFail();
                }
            }
        });
    }
    /**
     * The values are passed in the service method's parameter order: email, primary phone, first
     * name, last name, home phone, office phone. This differs from the order they are read above.
     */
    private Observable<UpdateUserInfoResponse> request() {
        String email = account.getEmail();
        String firstName = account.getInfo().getFirstName();
        String lastName = account.getInfo().getLastName();
        String primaryPhone = account.getInfo().getPrimaryPhone();
        String officePhone = account.getInfo().getOfficePhone();
        String HomePhone = account.getInfo().getHomePhone();
        return service.updateUserInfo(email, primaryPhone, firstName, lastName, HomePhone, officePhone);
    }
}
