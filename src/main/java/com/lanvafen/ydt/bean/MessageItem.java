package com.lanvafen.ydt.bean;

/**
 * 消息条目
 */
public class MessageItem {
}
