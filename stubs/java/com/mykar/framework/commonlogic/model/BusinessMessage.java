// Stand-in for the mykar framework (com.mykar.framework.commonlogic): a message handed to OnMessageResponse.
package com.mykar.framework.commonlogic.model;

public class BusinessMessage {
    public int messageState;
}
