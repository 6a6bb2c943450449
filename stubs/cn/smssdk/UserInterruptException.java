/* Plain stand-in of the sign-in service: SMSSDK's cn.smssdk.UserInterruptException (not served): a request the user broke off. */
package cn.smssdk;

public class UserInterruptException extends Exception {
}
