// Stand-in for the Getui push SDK's GTCmdMessage: the result of a push command; the app reads
// nothing from it and no command is ever run here.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
