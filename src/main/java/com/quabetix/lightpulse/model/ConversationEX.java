/*
 * Empty model class with no fields or methods.
 */
package com.quabetix.lightpulse.model;

public class ConversationEX {

}
