/*
 * Declares a single message-kind constant; the enum has no other members.
 */
package com.brasanix.wldh.events;

public enum  MessageType {

    NET_PHONE_RUNNING;
}
