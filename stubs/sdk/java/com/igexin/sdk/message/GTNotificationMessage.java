// Stand-in for the Getui push SDK's GTNotificationMessage: a notification push; the app reads
// nothing from it and none is ever shown here.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
