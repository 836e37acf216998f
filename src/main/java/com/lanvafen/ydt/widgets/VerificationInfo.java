package com.lanvafen.ydt.widgets;

/**
 * What a CounterButton click may hand back; the callers start their request themselves.
 */
public class VerificationInfo {
}
