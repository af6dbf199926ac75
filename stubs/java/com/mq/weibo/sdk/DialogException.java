package com.mq.weibo.sdk;

/** Stand-in for the Sina Weibo SDK's sign-in failure. */
public class DialogException extends Exception {
}
