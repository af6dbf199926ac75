/*
 * Extends UserInfo with a retry count and an error message. reset clears only the message and
 * leaves retryCount unchanged.
 */
package com.mq.data;

import com.mq.model.UserInfo;

public final class RequestState extends UserInfo {

    public int retryCount = 0;
    public String errorMessage = null;

    @Override
    public final void reset() {
        this.errorMessage = null;
    }
}
