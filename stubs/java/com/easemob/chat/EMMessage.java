// A stand-in for the Easemob chat SDK's EMMessage (the app only names the type).
package com.easemob.chat;

public class EMMessage {
}
