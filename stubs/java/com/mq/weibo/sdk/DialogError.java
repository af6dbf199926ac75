package com.mq.weibo.sdk;

/** Stand-in for the Sina Weibo SDK's sign-in page error. */
public class DialogError extends Exception {
}
