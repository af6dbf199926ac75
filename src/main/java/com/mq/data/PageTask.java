/*
 * Extends UserInfo with a retry count that starts at zero.
 */
package com.mq.data;

import com.mq.model.UserInfo;

public final class PageTask extends UserInfo {

    public int retryCount = 0;
}
