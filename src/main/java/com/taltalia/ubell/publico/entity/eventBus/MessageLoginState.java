package com.taltalia.ubell.publico.entity.eventBus;

/**
 * The login result that SdkManager posts.
 */
public class MessageLoginState {
    private final boolean login;

    public MessageLoginState(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
