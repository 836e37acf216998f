/*
 * Envelope of a MessageItem list plus a return message and code, all held in private fields.
 */
package com.lanvafen.ydt.bean;

import java.util.List;

public class Message {
    private List<MessageItem> returnObj;
    private String returnMsg;
    private String returnCode;
}
