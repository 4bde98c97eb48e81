/*
 * Immutable event holding the refreshed messaging token, set once in the constructor and read by
 * subscribers through getToken.
 */
package com.melvarex.events;

/**
 * Posted on EventBus when Firebase Cloud Messaging hands the app a new token.
 */
public class PushTokenRefreshedEvent {

    private final String token;

    public PushTokenRefreshedEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
